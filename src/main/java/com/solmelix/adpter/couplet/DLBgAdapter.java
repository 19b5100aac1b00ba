/*
 * Shows ContentItem rows as background choices: each type-0 row shows its name and an icon loaded
 * by Glide from item.mark, cropped to a circle. The row at position selectedIndex gets the blue
 * background and every other row the grey one. Type-1 rows share the layout but are left unfilled.
 */
package com.solmelix.adpter.couplet;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;

import java.util.List;

public class DLBgAdapter extends BaseMultiItemQuickAdapter<ContentItem, BaseViewHolder> {
    /**
     * Adapter position drawn with the blue background; it defaults to 0, so the first row looks
     * selected at the start.
     */
    int selectedIndex;

    public DLBgAdapter(@Nullable List<ContentItem> data) {
        super(data);
        // The same layout serves both types; only type 0 is filled in by convert.
        addItemType(0, R.layout.dlbg_item);
        addItemType(1, R.layout.dlbg_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.text1, item.name);
                ImageView iconView = helper.getView(R.id.icon);
                // item.mark is passed to Glide as the image source, and CircleCrop makes the icon
                // round.
                Glide.with(mContext).load(item.mark).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconView);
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
     * Only stores the index; the caller has to refresh the list for the highlight to move.
     */
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }
}
