/*
 * Binds articles into ztuijian_item rows and opens PriseContentOneActivity with the article's purl
 * and title when a row's l1 layout is tapped.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.model.ArticleItem;
import com.solmelix.ui.PriseContentOneActivity;
import com.umeng.umcrash.R;

import java.util.List;

public class ZenwenAdpter extends BaseMultiItemQuickAdapter<ArticleItem,BaseViewHolder> {
	Activity activity;
	public ZenwenAdpter(List<ArticleItem> data, Activity context) {
		super(data);
		// Types 0 and 1 map to the same layout, so both render alike; BaseMultiItemQuickAdapter
		// picks the layout from each item's type, so every type used by the data needs a mapping
		// here.
		addItemType(0, R.layout.ztuijian_item);
		addItemType(1, R.layout.ztuijian_item);
		this.activity=context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ArticleItem value) {
		TextView textview1=helper.getView(R.id.title);
		TextView textview2=helper.getView(R.id.text2);
		LinearLayout L1=helper.getView(R.id.l1);
		textview1.setText(value.title); 	textview1.setVisibility(View.VISIBLE);
		textview2.setText(value.content);
		// The article is stored on the tapped layout and read back in onClick.
		L1.setTag(value);
		L1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inent = new Intent();
				inent.putExtra("intnetvalue", ((ArticleItem)v.getTag()).purl);
				inent.putExtra("intnetvalue_key",((ArticleItem)v.getTag()).title);
				inent.setClass(activity, PriseContentOneActivity.class);
				activity.startActivity(inent);
			}
		});
	}
}
