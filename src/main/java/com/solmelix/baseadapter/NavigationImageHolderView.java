/*
 * Binds NatigationpageBean items through the Holder interface, which asks for a view given an
 * Activity and then for UI updates with a position and data item.
 */
package com.solmelix.baseadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.bean.NatigationpageBean;
import com.solmelix.view.header.Holder;

/**
 * 首页导航图ImageView
 *
 */
public class NavigationImageHolderView implements Holder<NatigationpageBean> {

    private ImageView imageView;

    @Override
    public View createView(Activity activity) {
        return null;
    }

    @Override
    public void UpdateUI(Activity activity, int position, NatigationpageBean data) {
    }
}
