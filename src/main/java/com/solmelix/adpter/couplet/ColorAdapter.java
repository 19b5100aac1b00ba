package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmelix.model.ContentItem;

import java.util.List;

public class ColorAdapter extends BaseMultiItemQuickAdapter<ContentItem, BaseViewHolder> {
    int selectedIndex;

    public ColorAdapter(@Nullable List<ContentItem> data) {
        super(data);
        addItemType(0, 2131492961);
        addItemType(1, 2131492961);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(2131296865, item.name);
                SimpleDraweeView iconView = helper.getView(2131296527);
                if (helper.getAdapterPosition()==0){
                    iconView.setImageURI("res://drawable/2131230919");
                }else{
                    iconView.setImageURI("res://drawable/2131230839");
                }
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
