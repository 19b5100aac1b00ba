/*
 * Shows each ContentItem as one hp_couplet_item row whose up_text view holds the item's name.
 */
package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;

import java.util.List;

public class HPCoupletAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {
    public HPCoupletAdapter(@Nullable List<ContentItem> data) {
        super(R.layout.hp_couplet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        helper.setText(R.id.up_text, item.name);
    }
}
