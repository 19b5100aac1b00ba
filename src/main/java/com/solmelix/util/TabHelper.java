/*
 * Binds a TabLayout to a ViewPager and gives each tab a custom view with a name label and an
 * indicator, restyling them as the selection changes. The constructor resolves both colors once.
 * setTabs links the two widgets, registers the selection listener and then builds the custom views
 * on the tabs that were created from the pager's adapter. updateTabState is the shared path that
 * sets one tab's color and indicator.
 */
package com.solmelix.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tdpanda.npclib.www.R;

import com.solmelix.model.NameBean;

import java.util.List;

/**
 * tab帮助类
 */
public class TabHelper {


    private Context context;
    private int unselectedColor;
    private int selectedColor;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<NameBean> tabData;
    private TabLayout.OnTabSelectedListener tabSelectedListener;


    public TabHelper(Context context, ViewPager viewPager, TabLayout tabLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;

        // The colors are stored as ints here, so tabs keep these values afterwards.
        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        unselectedColor = ContextCompat.getColor(context, R.color.tab_text_unselected);
    }


    public void setTabs(List<NameBean> dataList) {
        if (dataList == null) return;

        tabData = dataList;

        // Six or more names make the tabs scroll, and five or fewer share the width. A null list
        // returns before any of this runs.
        tabLayout.setTabMode(dataList.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // The listener from an earlier call is removed before the new one is registered.
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same position before the tab is restyled;
                // reselecting a tab does nothing.
                viewPager.setCurrentItem(tab.getPosition());
                updateTabState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        createTabViews();
    }

    private void createTabViews() {
        int len = tabData.size();
        View customView;
        View indicator;
        TextView nameView;

        for (int i = 0; i < len; i++) {
            try {
                // The starting state comes from the pager's current item, and unselected tabs keep
                // the layout's own text color until updateTabState applies unselectedColor. Names
                // are matched to tabs by index, so names beyond the tab count get no tab, and an
                // exception skips only that one tab.
                customView = LayoutInflater.from(context).inflate(R.layout.item_tab_text, null);
                indicator = customView.findViewById(R.id.view_indicator);
                nameView = (TextView) customView.findViewById(R.id.text_name);
                nameView.setText(tabData.get(i).name);

                if (i == viewPager.getCurrentItem()) {
                    indicator.setVisibility(View.VISIBLE);
                    nameView.setTextColor(selectedColor);
                } else {
                    indicator.setVisibility(View.GONE);
                }

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) tab.setCustomView(customView);
            } catch (Exception e) {
            }
        }
    }

    private void updateTabState(TabLayout.Tab tab, boolean isSelected) {
        // A tab that has no custom view is left as it is.
        if (tab == null || tab.getCustomView() == null) return;

        View customView = tab.getCustomView();
        TextView nameView = (TextView) customView.findViewById(R.id.text_name);
        View indicator = customView.findViewById(R.id.view_indicator);

        nameView.setTextColor(isSelected ? selectedColor : unselectedColor);
        indicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }


}
