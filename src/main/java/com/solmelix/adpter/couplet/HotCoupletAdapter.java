/*
 * Shows each ContentItem as a couplet row, with uptxt labelled as the upper line and downtxt as
 * the lower line.
 */
package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;

import java.util.List;

public class HotCoupletAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {
    public HotCoupletAdapter(@Nullable List<ContentItem> data) {
        super(R.layout.hot_couplet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        // The Chinese prefixes label the two lines, for example "上联:" followed by uptxt.
        helper.setText(R.id.up_text, "上联:"+item.uptxt);
        helper.setText(R.id.down_text, "下联:"+item.downtxt);
    }
}
