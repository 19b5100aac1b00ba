/*
 * Shows groups as rows of zidian_group_item, each with a heading and a four-column grid of its
 * entries. convert builds a new BushiGridAdapter over the group's Tvlist on every bind. The grid
 * adapter inflates one zidian_grid_item per entry. Tapping an entry opens ZdianInfoActivity with
 * the entry's purl, title and content as extras.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.model.ArticleItem;
import com.solmelix.model.ViewHolder2;
import com.solmelix.model.VideoInfo;
import com.solmelix.ui.iterp.ZdianInfoActivity;
import com.solmelix.view.CustomGridView;
import com.umeng.umcrash.R;

import java.util.List;

public class ZdianBushiAdpter extends BaseQuickAdapter<VideoInfo,BaseViewHolder> {
	Activity activity;
	public ZdianBushiAdpter(@Nullable List<VideoInfo> data, Activity context) {
		super(R.layout.zidian_group_item, data);
		this.activity = context;
	}


	@Override
	protected void convert(BaseViewHolder helper, VideoInfo value) {
		TextView textview1=helper.getView(R.id.text1);
		CustomGridView cusgridview1=helper.getView(R.id.gridview);
		// String concatenation turns a null field into the text "null", so info "A" with a null
		// type shows "Anull".
		textview1.setText(value.info+value.type);
			textview1.setVisibility(View.VISIBLE);
			BushiGridAdapter  chatadpter=new BushiGridAdapter();
			chatadpter.setActivity(activity);
			chatadpter.setData(value.Tvlist);
			cusgridview1.setNumColumns(4);
			cusgridview1.setAdapter(chatadpter);
	}
  /**
   * getView casts every element of its data to ArticleItem, and the group's Tvlist is passed
   * straight in, so Tvlist must hold only ArticleItem entries.
   */
  class BushiGridAdapter extends ActivityDataAdapter {
        ViewHolder2 holder;
        @Override
        public View getView(int position, View VVIEW, ViewGroup parent) {
            ViewGroup item = null;

            // item is always null here, so each entry is inflated afresh, the holder is created
            // and then read back from the same tag, and the recycled view is never used.
            if (item == null) {
                item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.zidian_grid_item, null);

                holder = new ViewHolder2();
                holder.titleText = (TextView) item.findViewById(R.id.title);
                holder.subtitleText = (TextView) item.findViewById(R.id.text2);

                holder.contentLayout = (LinearLayout)item.findViewById(R.id.l1);
                item.setTag(holder);
            }
            holder.contentLayout.setBackgroundResource(R.drawable.list_item_bg);
            holder = (ViewHolder2) item.getTag();
            ArticleItem value = (ArticleItem) data.get(position);
            holder.titleText.setText(value.title);
            holder.titleText.setTextColor( activity.getResources().getColor(R.color.setting_textcolor_4)); holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(value.content);
            // The entry is stored on the layout's tag and read back in onClick, so the extras
            // match the entry bound to that view.
            holder.contentLayout.setTag(value);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inent = new Intent();
                    inent.putExtra("intnetvalue", ((ArticleItem)v.getTag()).purl);
                    inent.putExtra("intnetvalue_key", ((ArticleItem)v.getTag()).title);
                    inent.putExtra("intnetvalue_1", ((ArticleItem)v.getTag()).content);
                    inent.setClass(activity, ZdianInfoActivity.class);
                    activity.startActivity(inent);
                }
            });
            return item;
        }
    }
}
