/*
 * Links a TabLayout to a ViewPager and gives each tab a custom view holding a name and an
 * indicator line. After construction, init sets the tab mode and attaches the pager, so tabs are
 * created from its adapter. It then adds a listener that moves the pager and recolors tabs, and
 * finally installs the custom views by index from the list.
 */
package com.solmelix.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmelix.bean.VideoType;
import com.solmelix.imageku.R;

import java.util.List;

/**
 * 首页tab的绘制
 */

public class TabLayoutUtils {
    private Context context;
    private List<VideoType> dataList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int textColorSelect;
    private int textColorUnselect;

    public TabLayoutUtils(Context context, ViewPager viewPager, TabLayout tabLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        // Both colors are resolved once here and reused for every tab.
        textColorSelect = ContextCompat.getColor(context, R.color.colorAccent);
        textColorUnselect = ContextCompat.getColor(context, R.color.gay_color);
    }

    public void init(List<VideoType> list) {
        if (list == null) return;
        dataList = list;
        // More than five entries make the bar scroll: six entries give scrollable mode, while five
        // or fewer stay fixed.
        tabLayout.setTabMode(list.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // Must run before setupTabView, which looks up by index the tabs this call creates.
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
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            // An exception for one tab is swallowed, and the loop goes on with the next.
            try {
                View convertView = LayoutInflater.from(context).inflate(R.layout.item_tab_home, null);
                View line_view = convertView.findViewById(R.id.indicator_line);
                TextView name = (TextView) convertView.findViewById(R.id.tab_name);
                name.setText(dataList.get(i).name);
                // Only the current page's tab starts with the select color and a visible line. The
                // others keep the layout's text color until their first unselect event.
                if (i == viewPager.getCurrentItem()) {
                    line_view.setVisibility(View.VISIBLE);
                    name.setTextColor(textColorSelect);
                } else {
                    line_view.setVisibility(View.GONE);
                }
                // getTabAt returns null past the tab count, so list entries beyond the adapter's
                // pages get no view.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(convertView);
                }
            } catch (Exception e) {
            }
        }
    }

    private void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        // Tabs with no custom view, such as those skipped above, are left alone.
        if (tab == null || tab.getCustomView() == null) return;
        View view = tab.getCustomView();
        TextView name = (TextView) view.findViewById(R.id.tab_name);
        View line_view = view.findViewById(R.id.indicator_line);
        name.setTextColor(isSelected ? textColorSelect : textColorUnselect);
        line_view.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}
