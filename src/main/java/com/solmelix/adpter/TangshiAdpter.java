/*
 * Binds ZuoWenBean entries to rows that show only the title in a fixed colour and keep the content
 * text hidden. Tapping a row opens PriseTangshiContentActivity. The tapped bean's content, title
 * and purl are passed as the extras intnetvalue, intnetvalue_key and intnetvalue_1.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.ui.PriseTangshiContentActivity;

public class TangshiAdpter extends JAdapter {
	CacheView holder;

	public TangshiAdpter() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = null;
		// 每次都重新创建条目视图
		if (item == null) {
			item = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.ztuijian_item, null);
			holder = new CacheView();
			// 初始化组件
			holder.textview1 = (TextView) item.findViewById(R.id.title);
			holder.textview2 = (TextView) item.findViewById(R.id.textView2);
			holder.L1 = (LinearLayout) item.findViewById(R.id.l1);
			item.setTag(holder);
		}
		// The pressed-state background is set on the layout of the holder created just above. The
		// holder read back from the tag on the next line is that same object.
		holder.L1.setBackgroundResource(R.drawable.more_3_onclick);
		holder = (CacheView) item.getTag();

		final ZuoWenBean value = (ZuoWenBean) data.get(position);
		holder.textview1.setText(value.title);
		holder.textview1.setTextColor(activity.getResources()
				.getColor(R.color.back_1));
		holder.textview1.setVisibility(View.VISIBLE);
		holder.textview2.setText(value.content);
		// Content is still written to the hidden view, but it reaches the next screen through the
		// click extras read from the layout's tag.
		holder.textview2.setVisibility(View.GONE);

		holder.L1.setTag(value);
		holder.L1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inent = new Intent();
				inent.putExtra("intnetvalue",
						((ZuoWenBean) v.getTag()).content);
				inent.putExtra("intnetvalue_key",
						((ZuoWenBean) v.getTag()).title);
				inent.putExtra("intnetvalue_1",
						((ZuoWenBean) v.getTag()).purl);
				inent.setClass(activity, PriseTangshiContentActivity.class);
				activity.startActivity(inent);
			}
		});
		return item;
	}
}
