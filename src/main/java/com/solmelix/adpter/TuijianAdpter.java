/*
 * Binds ZuoWenBean entries to title-only rows. Tapping a row opens PriseContentOneActivity with
 * the entry's purl as intnetvalue and its title as intnetvalue_key. Rows come from the inherited
 * data list and are inflated through the inherited activity.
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
import com.solmelix.ui.PriseContentOneActivity;

public class TuijianAdpter extends JAdapter {
	CacheView holder;

	public TuijianAdpter() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = null;
		// 每次都重新创建条目视图
		if (item == null) {
			item = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.tuijian_item, null);
			holder = new CacheView();
			// 初始化组件
			holder.textview1 = (TextView) item.findViewById(R.id.title);
			holder.L1 = (LinearLayout) item.findViewById(R.id.l1);
			item.setTag(holder);
		} else {
			holder = (CacheView) item.getTag();
		}

		final ZuoWenBean value = (ZuoWenBean) data.get(position);
		holder.textview1.setText(value.title);
		holder.textview1.setVisibility(View.VISIBLE);
		// The bean is kept in the layout's tag, so the click handler reads the entry of the tapped
		// row rather than one captured at bind time.
		holder.L1.setTag(value);
		holder.L1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inent = new Intent();
				inent.putExtra("intnetvalue",
						((ZuoWenBean) v.getTag()).purl);
				inent.putExtra("intnetvalue_key", ((ZuoWenBean) v.getTag()).title);
				inent.setClass(activity, PriseContentOneActivity.class);
					activity.startActivity(inent);
			}
		});

		return item;
	}

}
