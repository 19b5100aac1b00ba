/*
 * Shows ContentItem rows as color choices and highlights the row whose adapter position equals
 * selectedIndex. Only view type 0 is filled in: its name goes into text1, its icon gets one
 * drawable at position 0 and another at every other position, and its background is blue when
 * selected and grey otherwise. Rows of type 1 use the same layout but are left unfilled.
 */
package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;

import java.util.List;

public class ColorAdapter extends BaseMultiItemQuickAdapter<ContentItem, BaseViewHolder> {
    /**
     * Adapter position drawn with the blue background; it starts at 0, so the first row looks
     * selected until setSelectedIndex is called.
     */
    int selectedIndex;

    public ColorAdapter(@Nullable List<ContentItem> data) {
        super(data);
        // Both types inflate the same layout, so an item's type only decides whether convert fills
        // in the row.
        addItemType(0, R.layout.color_item);
        addItemType(1, R.layout.color_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.text1, item.name);
                SimpleDraweeView iconView = helper.getView(R.id.icon);
                if (helper.getAdapterPosition()==0){
                    iconView.setImageURI("res://drawable/2131230919");
                }else{
                    iconView.setImageURI("res://drawable/2131230839");
                }
                // mark the selected position
                if (helper.getAdapterPosition() == selectedIndex) {
                    helper.setBackgroundRes(R.id.bg_view, R.drawable.blue_bg_round_10dp);
                } else {
                    helper.setBackgroundRes(R.id.bg_view, R.drawable.gay_bg_round_10dp);

                }
                break;
        }
    }
    /**
     * Stores the index without notifying the adapter, so the caller must refresh the rows before
     * the new highlight shows.
     */
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }
}
