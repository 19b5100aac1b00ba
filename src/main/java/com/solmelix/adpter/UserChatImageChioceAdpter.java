/*
 * Shows ImageBean entries as rows made of a drawable and a caption, and reuses recycled row views
 * through a CacheView tag.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.ImageBean;
import com.solmelix.imageku.R;

public class UserChatImageChioceAdpter extends JAdapter {
	
	public UserChatImageChioceAdpter() {
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cacheview = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.v_image_item, null);
			cacheview = new CacheView();
			// 初始化组件
			cacheview.imageOne = (ImageView) convertView.findViewById(R.id.imageView1);
			cacheview.TOne = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(cacheview);
		} else {
			cacheview = (CacheView) convertView.getTag();
		}
		ImageBean bean=(ImageBean) data.get(position);
		// The bean's id is applied as a drawable resource id and its path as plain caption text,
		// so nothing is loaded from disk or network here.
		cacheview.imageOne.setImageResource(bean.id);
		cacheview.TOne.setText(bean.path);
		
		return convertView;
	}

}
