/*
 * Shows groups as rows of zidian_group_item, each with a heading and a grid of its entries that
 * keeps the layout's own column setting. convert builds a fresh InfoGridAdapter over the group's
 * Tvlist on each bind. Entry rows hide the subtitle when content is null or empty. A tap launches
 * a detail screen chosen by mode, which setMode can change: mode 0 opens ZdianInfoActivity and
 * mode 1 opens ZdianBushiMoreActivity, each with purl, title and content as extras.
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
import com.solmelix.ui.iterp.ZdianBushiMoreActivity;
import com.solmelix.ui.iterp.ZdianInfoActivity;
import com.solmelix.view.CustomGridView;
import com.umeng.umcrash.R;

import java.util.List;

public class ZdianinfoAdpter extends BaseQuickAdapter<VideoInfo,BaseViewHolder> {
	Activity activity;
	/**
	 * Starts at 0 in the constructor and is read only inside the entry click handlers.
	 */
	private int mode;
	public ZdianinfoAdpter(@Nullable List<VideoInfo> data, Activity context) {
		super(R.layout.zidian_group_item, data);
		this.activity = context;
		this.mode=0;
	}


	@Override
	protected void convert(BaseViewHolder helper, VideoInfo value) {
		TextView textview1=helper.getView(R.id.text1);
		CustomGridView cusgridview1=helper.getView(R.id.gridview);
		textview1.setText(value.info+value.type);
			textview1.setVisibility(View.VISIBLE);
			InfoGridAdapter  chatadpter=new InfoGridAdapter();
			chatadpter.setActivity(activity);
			chatadpter.setData(value.Tvlist);
			cusgridview1.setAdapter(chatadpter);
	}
  /**
   * Casts every element of its data to ArticleItem, so Tvlist must hold only ArticleItem entries.
   */
  class InfoGridAdapter extends ActivityDataAdapter {
        ViewHolder2 holder;
        @Override
        public View getView(int position, View VVIEW, ViewGroup parent) {
            ViewGroup item = null;

            // item is always null here, so each entry is inflated afresh with a new holder and the
            // recycled view is ignored.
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
            String content1=value.content;
            // An empty subtitle is hidden rather than left as a blank line; for example, content
            // "" gives GONE and "x" gives VISIBLE.
            if(content1==null||content1.equals("")){
                holder.subtitleText.setVisibility(View.GONE);
            }else {
                holder.subtitleText.setVisibility(View.VISIBLE);
            }
            holder.contentLayout.setTag(value);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inent = new Intent();
                    // mode is read when the tap happens, not when the row is bound, so calling
                    // setMode after the grid is shown still changes where later taps go. A value
                    // other than 0 or 1 matches no case and starts the intent with no class and no
                    // extras.
                    switch ( mode){
                        case 0:
                            inent.putExtra("intnetvalue", ((ArticleItem)v.getTag()).purl);
                            inent.putExtra("intnetvalue_key", ((ArticleItem)v.getTag()).title);
                            inent.putExtra("intnetvalue_1", ((ArticleItem)v.getTag()).content);
                            inent.setClass(activity, ZdianInfoActivity.class);
                            break;
                        case 1:
                            inent.putExtra("intnetvalue", ((ArticleItem)v.getTag()).purl);
                            inent.putExtra("intnetvalue_key", ((ArticleItem)v.getTag()).title);
                            inent.putExtra("intnetvalue_1", ((ArticleItem)v.getTag()).content);
                            inent.setClass(activity, ZdianBushiMoreActivity.class);
                            break;
                    }

                    activity.startActivity(inent);
                }
            });
            return item;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
