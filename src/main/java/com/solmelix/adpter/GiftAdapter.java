/*
 * Shows a grid of GiftBean items (image, name, value) in which at most one item is highlighted,
 * the one at position mIndex. A tap on a row stores its position in mIndex, redraws the grid and
 * reports the gift to the OnItemClickListener. setindex selects a row from code in the same way
 * but without the callback. setdata replaces the list but does not refresh the view or reset
 * mIndex.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.GiftBean;
import com.solmelix.imageku.R;

import java.util.List;

public class GiftAdapter extends BaseAdapter implements View.OnClickListener {
    Activity mActivity;
    private List<GiftBean> data;
    /**
     * -1 means nothing is selected, and no row matches it in getView.
     */
    public int mIndex = -1;
    private OnItemClickListener mOnItemClickListener = null;
    private OnViewItemLongClickListener mOnItemLongClickListener = null;
    CacheView cacheview;
    public GiftAdapter(Activity activity, List<GiftBean> rooms) {
        mActivity=activity;
        data=rooms;
    }
    public void setdata(Activity activity,List<GiftBean> rooms){
        mActivity=activity;
        data=rooms;
    }

    /**
     * No notifyDataSetChanged() is called here, so the caller must refresh, and a stale mIndex may
     * point past the new list.
     */
    public void setdata(List<GiftBean> rooms){
        data=rooms;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * This returns the position, not the GiftBean, so callers use getdata().get(i) to reach the
     * bean.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(R.layout.gift_item_ui, null);
            cacheview = new CacheView();
            cacheview.imageOne =  view.findViewById(R.id.icon_gift_seller);
            cacheview.textview1 = view.findViewById(R.id.tv_gift_price_seller);
            cacheview.textview2 = view.findViewById(R.id.tv_gift_num_seller);
            cacheview.textview3 = view.findViewById(R.id.flagview);
            cacheview.R1 =  view.findViewById(R.id.view_myGift);
            view.setTag(cacheview);
        }else{
            cacheview = (CacheView) view.getTag();
        }
        GiftBean giftBean = data.get(index);
        Glide.with(mActivity).load(giftBean.imgpath).into(cacheview.imageOne);
        cacheview.textview1.setText(giftBean.name);
        cacheview.textview2.setText(""+giftBean.value);
        // The position is stored as the tag and parsed back in onClick through toString().
        cacheview.R1.setTag(index);
        cacheview.R1.setOnClickListener(this);
        // 高亮当前选中项
        if (mIndex == index) {
            // Example: after a tap on row 2, mIndex is 2 and only that row gets this drawable
            // after the redraw.
            cacheview.R1.setBackgroundResource(R.drawable.mine_recharge_item_nor);
        } else {
            cacheview.R1.setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
        }
        return view;
    }
    public void setindex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }
    public int getIndex() {
        return mIndex;
    }

    public List<GiftBean> getdata(){
        return data;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_myGift:
                // The index is taken from the tag of the tapped view, which getView rebinds on
                // every redraw.
                int pos = Integer.parseInt(view.getTag().toString());
                mIndex = pos;
                notifyDataSetChanged();
                // A listener must be set before any tap, or this call throws NullPointerException.
                mOnItemClickListener.onItemClick(view, data.get(pos), mIndex,GiftAdapter.this);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * The callback receives the tapped view, its gift, the new selected position and this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, GiftBean gift, int position, GiftAdapter adapter);
    }

    public interface OnViewItemLongClickListener {
        void onItemLongClick(View v, GiftBean gift);
    }
}
