/*
 * Shows hot couplets in a tabbed pager whose seven tabs are categories built locally: 热门 first,
 * then six by character count. The list of categories goes to a fragment pager adapter and to
 * TabHelper, which ties the tab strip to the pager, and both get the same list in the same order.
 */
package com.solmelix.ui.couplet;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmelix.adpter.couplet.HotFragmetnViewPageAdapter;
import com.solmelix.model.NameBean;
import com.solmelix.ui.BaseActivity;
import com.solmelix.util.TabHelper;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

public class CoupletHotActivity extends BaseActivity {


    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.viewpager_home)
    ViewPager viewpager_home;
    @BindView(R.id.tabLayout_home)
    TabLayout tabLayout_home;

    HotFragmetnViewPageAdapter pagerAdapter;

    List<NameBean> typeList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.couplet_hot;
    }

    @Override
    public void initView() {
        titleView.setText("对联");
        initTypes();
    }

    private void initTypes() {
        // Clearing first means a repeat call rebuilds the seven tabs rather than appending
        // duplicates.
        typeList.clear();

        NameBean nameBean = new NameBean();
        nameBean.name = "热门";
        typeList.add(nameBean);
         nameBean = new NameBean();
        nameBean.name = "六字";
        typeList.add(nameBean);
         nameBean = new NameBean();
        nameBean.name = "七字";
        typeList.add(nameBean);
         nameBean = new NameBean();
        nameBean.name = "八字";
        typeList.add(nameBean);
         nameBean = new NameBean();
        nameBean.name = "九字";
        typeList.add(nameBean);
         nameBean = new NameBean();
        nameBean.name = "十字";
        typeList.add(nameBean);
         nameBean = new NameBean();
        nameBean.name = "十一字";
        typeList.add(nameBean);
        setupViewPager(typeList);

    }
    private void setupViewPager(List<NameBean> typeList) {
        // The raw List cast only passes the NameBean list through to the adapter's parameter type.
        pagerAdapter = new HotFragmetnViewPageAdapter(this, getSupportFragmentManager(), (List) typeList);
        // An off-screen limit equal to the tab count (7 here) keeps every page alive, so switching
        // tabs does not destroy and rebuild the fragments.
        viewpager_home.setOffscreenPageLimit(typeList.size());
        viewpager_home.setAdapter(pagerAdapter);
        // Starts on index 0, the 热门 tab.
        viewpager_home.setCurrentItem(0);
        tabLayout_home.setTabMode(TabLayout.MODE_FIXED);
        // TabHelper is given the same pager and list, so tab i and page i refer to the same
        // category.
        TabHelper tabLayoutUtils = new TabHelper(this, viewpager_home, tabLayout_home);
        tabLayoutUtils.setTabs(typeList);
    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            // The back control just closes the screen.
            case R.id.back:
                finish();
                break;


        }
    }
}
