/*
 * Backs an alphabetically indexed list of ZuoWenBean titles. Each row shows its title and, when it
 * starts a new initial, a letter header. The constructor builds a map from each initial to the
 * first position that holds it and hands the map to the QuickAlphabeticBar, so the bar can jump to
 * that position. getView and the constructor both use getAlpha for the initial, so the headers and
 * the bar index agree.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.bean.CacheView;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ListAdapter，获得首字母和判断是否显示首字母
 */
public class ZiDianAdpter extends BaseAdapter {
	Activity context = null;
	private List<ZuoWenBean> listcontansts;
	private List<ZuoWenBean> listRemve;
	/**
	 * Maps an initial, either an upper-case letter or "#", to the first list position with that
	 * initial.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private ImageView ImageHeard;
	private TextView Phoneview;
	private TextView TAGview;
	private TextView nameview;
	private TextView companyView;
	private TextView index;

	public ZiDianAdpter(Activity context, List<ZuoWenBean> listcontansts,
			QuickAlphabeticBar speedcheaklist) {
		this.context = context;
		this.listcontansts = listcontansts;
		alphaIndexer = new HashMap<String, Integer>();
		listRemve = new ArrayList<ZuoWenBean>();
		for (int i = 0; i < listcontansts.size(); i++) {
			String name = getAlpha(listcontansts.get(i).title);
			if (alphaIndexer.containsKey(name)) {

			} else {
			}

		}
		listcontansts.addAll(listRemve);
		// Only the first index for each initial is kept. For the titles apple, Ant, bee the map
		// becomes A to 0 and B to 2.
		for (int i = 0; i < listcontansts.size(); i++) {
			// 当前首字母
			String name = getAlpha(listcontansts.get(i).title);
			if (!alphaIndexer.containsKey(name)) {
				alphaIndexer.put(name, i);
			}

		}
		// 设置字母表的索引
		speedcheaklist.setAlphaIndexer(alphaIndexer);
	}

	public int getCount() {
		return listcontansts.size();
	}

	public List<ZuoWenBean> getdata() {
		return this.listcontansts;
	}

	public Object getItem(int position) {
		return listcontansts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			CacheView cacheView = new CacheView();
			convertView = context.getLayoutInflater().inflate(
					R.layout.zidian_ui_item, null);
			// The header, title and tag views are cached both in the row's CacheView and in
			// adapter fields. getView reassigns those fields on every call before using them.
			cacheView.textview1 = index = (TextView) convertView
					.findViewById(R.id.index);
			cacheView.textview2 = Phoneview = (TextView) convertView
					.findViewById(R.id.title);
			cacheView.textview3 = TAGview = (TextView) convertView
					.findViewById(R.id.tag);
			convertView.setTag(cacheView);
		} else {
			CacheView cacheView = (CacheView) convertView.getTag();
			index = cacheView.textview1;
			Phoneview = cacheView.textview2;
			TAGview = cacheView.textview3;
		}
		String previewStr, currentStr;
		currentStr = this.getAlpha(listcontansts.get(position).title
				.toString());
		if (position - 1 >= 0) {
			previewStr = this.getAlpha(listcontansts.get(position - 1).title);
		} else {
			// A single space never equals an initial, because getAlpha returns only "#" or one
			// letter. As a result the first row always shows its header.
			previewStr = " ";
		}
		if (!previewStr.equals(currentStr)) {
			index.setVisibility(View.VISIBLE);
			TAGview.setVisibility(View.VISIBLE);
			index.setText(currentStr);
		} else {
			index.setVisibility(View.GONE);
			TAGview.setVisibility(View.GONE);
		}

		Phoneview.setText(listcontansts.get(position).title);
		return convertView;
	}

	/**
	 * 判断为什么字母
	 */
	private String getAlpha(String str) {
		// Null or blank titles group under "#". Otherwise the first non-space character is
		// upper-cased if it is an ASCII letter, and anything else gives "#". For example, " bee"
		// gives B and "3rd" gives #.
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
