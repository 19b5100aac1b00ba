/*
 * Binds a list of ZuoWenBean entries to rows that show a title, content, time and an image.
 * Tapping a row opens YeshiWebActivity with that entry's purl and title. getView reads rows from
 * the inherited data list and uses the inherited activity to inflate rows, load images and start
 * the screen.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.ui.YeshiWebActivity;

public class LishiJiemiAdpter extends JAdapter {
	CacheView holder;

	public LishiJiemiAdpter() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = null;
		// 每次都重新创建条目视图
		if (item == null) {
			item = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.lishijiemi_item, null);
			holder = new CacheView();
			// 初始化组件
			holder.textview1 = (TextView) item.findViewById(R.id.text1);
			holder.textview2 = (TextView) item.findViewById(R.id.text2);
			holder.textview3 = (TextView) item.findViewById(R.id.text3);
			holder.imageview1 = (ImageView) item.findViewById(R.id.imageView1);
			holder.L1 = (LinearLayout) item.findViewById(R.id.l1);
			item.setTag(holder);
		}

		holder = (CacheView) item.getTag();

		final ZuoWenBean value = (ZuoWenBean) data.get(position);
		holder.textview1.setText(value.title);
		holder.textview2.setText(value.content);
		holder.textview3.setText(value.time);
		holder.textview1.setVisibility(View.VISIBLE);
		// The row's bean is stored on the clickable layout, so the shared listener reads the bean
		// of the row that was tapped rather than a captured variable.
		holder.L1.setTag(value);
		// Errors thrown while starting the image load are only logged, and the row is still
		// returned with its texts set.
		try {
			Glide.with(activity).load(value.imagepath)
					.into(holder.imageview1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holder.L1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inent = new Intent();
				inent.putExtra("intnetvalue",
						((ZuoWenBean) v.getTag()).purl);
				inent.putExtra("intnetvalue_key", ((ZuoWenBean) v.getTag()).title);
				inent.setClass(activity, YeshiWebActivity.class);
					activity.startActivity(inent);
			}
		});
         
		
		return item;
	}

}
