/*
 * Builds custom tab views, one per AnchorHomeBean title, for a TabLayout bound to a ViewPager, and
 * keeps their highlight in step with the selection. init binds the tabs to the pager, registers a
 * listener that recolors text and toggles the indicator line, then calls setupTabView, which puts
 * an item_tab_home view on each tab. That call must follow setupWithViewPager so that getTabAt
 * finds the created tabs.
 */
package com.solmelix.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmelix.bean.AnchorHomeBean;
import com.solmelix.imageku.R;

import java.util.List;

/**
 * <p>
 * 首页tab
 * </p>
 */
public class TabLayoutXutils {
	private Context context;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private List<AnchorHomeBean> dataList;
	private int textColorSelect;
	private int textColorUnselect;

	public TabLayoutXutils(Context context, ViewPager viewPager,
			TabLayout tabLayout) {
		this.context = context;
		this.viewPager = viewPager;
		this.tabLayout = tabLayout;
		textColorSelect = ContextCompat.getColor(context, R.color.colorAccent);
		textColorUnselect = ContextCompat.getColor(context, R.color.gay_color);
	}

	public void init(List<AnchorHomeBean> dataList) {
		// A null list returns early, leaving the tabs unconfigured and any earlier list in place.
		if (dataList == null) {
			return;
		}
		this.dataList = dataList;
		int size = dataList.size();
		// For example, six items give a scrollable strip, while five or fewer share the width
		// equally.
		tabLayout.setTabMode(size > 5 ? TabLayout.MODE_SCROLLABLE
				: TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				setTabSelected(tab, true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				setTabSelected(tab, false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		setupTabView();
	}

	private void setupTabView() {
		int len = dataList.size();
		for (int i = 0; i < len; i++) {
			try {
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_tab_home, null);
				View indicatorView = view.findViewById(R.id.indicator_line);
				TextView tabName = (TextView) view.findViewById(R.id.tab_name);
				tabName.setText(dataList.get(i).titleName);
				// Only the pager's current page starts highlighted; the others keep the layout's
				// default text color until they are first unselected.
				if (i == viewPager.getCurrentItem()) {
					indicatorView.setVisibility(View.VISIBLE);
					tabName.setTextColor(textColorSelect);
				} else {
					indicatorView.setVisibility(View.GONE);
				}
				TabLayout.Tab tab = tabLayout.getTabAt(i);
				// getTabAt gives null when i exceeds the tabs the pager adapter produced, so extra
				// titles are skipped.
				if (tab != null) {
					tab.setCustomView(view);
				}
			} catch (Exception e) {
			}
		}

	}

	private void setTabSelected(TabLayout.Tab tab, boolean ison) {
		// Tabs without a custom view, such as ones setupTabView skipped, are left untouched.
		if (tab != null && tab.getCustomView() != null) {
			View view = tab.getCustomView();
			TextView tabName = (TextView) view.findViewById(R.id.tab_name);
			View indicatorView = view.findViewById(R.id.indicator_line);
			tabName.setTextColor(ison ? textColorSelect : textColorUnselect);
			indicatorView.setVisibility(ison ? View.VISIBLE : View.GONE);
		}
	}
}
