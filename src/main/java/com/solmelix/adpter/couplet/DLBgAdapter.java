package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.model.ContentItem;

import java.util.List;

public class DLBgAdapter extends BaseMultiItemQuickAdapter<ContentItem, BaseViewHolder> {
    int selectedIndex;

    public DLBgAdapter(@Nullable List<ContentItem> data) {
        super(data);
        addItemType(0, 2131492960);
        addItemType(1, 2131492960);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(2131296865, item.name);
                ImageView iconView = helper.getView(2131296527);
                Glide.with(mContext).load(item.mark).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconView);
                // mark the selected position
                if (helper.getAdapterPosition() == selectedIndex) {
                    helper.setBackgroundRes(2131296354, 2131230846);
                } else {
                    helper.setBackgroundRes(2131296354, 2131230927);
                }
                break;
        }
    }
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }
}
