package com.solmelix.baseadapter;

import android.app.Activity;
import android.view.View;

import com.solmelix.model.AppItem;
import com.solmelix.view.header.HeaderProvider;

/**
 * 空头部工厂
 */
public class BlankHeaderFactory implements HeaderProvider<AppItem> {
    @Override
    public View createView(Activity context) {
        return null;
    }

    @Override
    public void apply(Activity current, int pos, AppItem data) {

    }
}
