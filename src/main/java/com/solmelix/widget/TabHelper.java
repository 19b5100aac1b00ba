/*
 * Binds a TabLayout to a ViewPager and gives each tab a custom view with a title and an indicator.
 * setTabData picks the tab mode, links the pager, installs a selection listener in place of any
 * earlier one and builds the custom views. The listener then recolours the title and toggles the
 * indicator as selection moves. Both colours are resolved once in the constructor.
 */
package com.solmelix.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tdpanda.npclib.www.R;
import com.solmelix.model.TitleInfo;

import java.util.List;

public class TabHelper {

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<TitleInfo> tabItems;
    private int selectedColor, unselectedColor;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public TabHelper(Context context, ViewPager viewPager, TabLayout tabLayout) {

        this.context = context;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        unselectedColor = ContextCompat.getColor(context, R.color.tab_gray_light);
    }

    public void setTabData(List<TitleInfo> tabData) {
        // A null list leaves the current tabs and listener untouched.
        if (tabData == null) return;
        this.tabItems = tabData;
        // More than five tabs scroll, five or fewer share the width; for example 6 titles give
        // MODE_SCROLLABLE and 5 give MODE_FIXED.
        tabLayout.setTabMode(tabData.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // This creates the tabs from the pager's adapter, so the adapter's page count and order
        // must match tabData for getTabAt(i) to pair each title with its tab.
        tabLayout.setupWithViewPager(viewPager);
        // Removing the previous listener stops repeated calls from stacking listeners that would
        // each update the views.
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index.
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
        buildTabViews();
    }

    private void buildTabViews() {
        int len = tabItems.size();
        for (int i = 0; i < len; i++) {
            try {
                View tabView = LayoutInflater.from(context).inflate(R.layout.home_tab_view, null);
                View indicatorView = tabView.findViewById(R.id.indicator);
                TextView nameView = (TextView) tabView.findViewById(R.id.text_name);
                nameView.setText(tabItems.get(i).titleName);

                // Only the current page's tab starts selected; the other tabs keep the layout's
                // own text colour, and only their indicator is hidden.
                if (i == viewPager.getCurrentItem()) {
                    indicatorView.setVisibility(View.VISIBLE);
                    nameView.setTextColor(selectedColor);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
                // getTabAt returns null when the adapter has fewer pages than tabData, and that
                // title then gets no tab.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabView);
                }
            } catch (Exception ex) {

            }

        }
    }

    private void updateTabState(TabLayout.Tab tab, boolean isSelected) {
        // Tabs without a custom view, such as those no title was built for, are left as they are.
        if (tab == null || tab.getCustomView() == null) return;
        View tabView = tab.getCustomView();
        TextView nameView = (TextView) tabView.findViewById(R.id.text_name);
        View indicatorView = tabView.findViewById(R.id.indicator);
        nameView.setTextColor(isSelected ? selectedColor : unselectedColor);
        indicatorView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}
