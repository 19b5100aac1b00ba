package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.model.ContentItem;

import java.util.List;

public class HotCoupletAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {
    public HotCoupletAdapter(@Nullable List<ContentItem> data) {
        super(2131492962, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        helper.setText(2131296291, "上联:"+item.uptxt);
        helper.setText(2131296270, "下联:"+item.downtxt);
    }
}
