/*
 * Lists gifts with an image, a name and a value, and highlights one chosen cell. Each cell's
 * layout carries its position as a tag. Tapping a cell sets selectedPosition, redraws the list so
 * only that cell gets the selected background, and reports the gift to the OnItemClickListener.
 * setSelectedPosition lets callers move the highlight the same way without a callback.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.model.ImageItem;
import com.solmelix.model.ViewHolder2;

import java.util.List;

public class GiftListAdapter extends BaseAdapter implements OnClickListener {
    Activity activity;
    /**
     * Holder of the most recently bound cell; it is refreshed from the view tag, or made new, on
     * each call.
     */
    ViewHolder2 holder;
    private OnItemClickListener itemClickListener = null;
    private List<ImageItem> rooms;
    /**
     * -1 means no gift is selected, so every cell gets the plain background.
     */
    public int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(View view, ImageItem imageItem, int i, GiftListAdapter giftListAdapter);
    }

    public interface OnItemLongClickListener {
    }

    public GiftListAdapter(Activity activity, List<ImageItem> rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }

    public int getCount() {
        return this.rooms.size();
    }

    public Object getItem(int position) {
        return this.rooms.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A new view gets a fresh holder stored as its tag, and a recycled view reuses the holder
     * already stored; every field is then rebound from the gift at this position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.gift_item_ui, null);
            this.holder = new ViewHolder2();
            this.holder.avatarImage = (ImageView) convertView.findViewById(R.id.icon_gift_seller);
            this.holder.titleText = (TextView) convertView.findViewById(R.id.tv_gift_price_seller);
            this.holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_gift_num_seller);
            this.holder.timeText = (TextView) convertView.findViewById(R.id.flagview);
            this.holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.view_myGift);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder2) convertView.getTag();
        }
        ImageItem giftBean = this.rooms.get(position);
        Glide.with(this.activity).load(giftBean.imgpath).into(this.holder.avatarImage);
        this.holder.titleText.setText(giftBean.name);
        // value is appended to "" to turn it into text.
        this.holder.subtitleText.setText(giftBean.value + "");
        this.holder.headerLayout.setTag(Integer.valueOf(position));
        this.holder.headerLayout.setOnClickListener(this);
        // Only the cell whose position equals selectedPosition gets the selected drawable; all
        // others are reset to a plain color, which matters because recycled views keep their old
        // backgrounds.
        if (this.selectedPosition == position) {
            this.holder.headerLayout.setBackgroundResource(R.drawable.mine_recharge_item_nor);
        } else {
            this.holder.headerLayout.setBackgroundColor(ContextCompat.getColor(this.activity, 17170445));
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns the list passed to the constructor itself, so changes to it show after
     * notifyDataSetChanged.
     */
    public List<ImageItem> getRooms() {
        return this.rooms;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_myGift:
                // The tag was stored as an Integer; a tag of 2 gives pos 2 and passes rooms.get(2)
                // to the listener.
                int pos = Integer.parseInt(v.getTag().toString());
                this.selectedPosition = pos;
                notifyDataSetChanged();
                // The listener is called without a null check, so setOnItemClickListener must run
                // before any cell can be tapped.
                this.itemClickListener.onItemClick(v, this.rooms.get(pos), this.selectedPosition, this);
                return;
            default:
                return;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
    }
}
