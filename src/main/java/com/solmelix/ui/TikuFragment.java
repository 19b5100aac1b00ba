/*
 * Shows a tabbed screen with one pager page per category name, all taken from a fixed list of
 * eight names. onCreateView inflates the layout and finds the TabLayout and ViewPager.
 * onActivityCreated then fills beans and hands the list to both the pager adapter and TabHelper.
 * The views must be found before loadData runs, because setupViewPager uses them straight away.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.adpter.ViewPageFragmentSAdapter;
import com.solmelix.model.NameBean;
import com.solmelix.util.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class TikuFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPageFragmentSAdapter adapter;

    List<NameBean> beans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  = inflater.inflate(R.layout.tikufragment,null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    public static TikuFragment newInstance() {
        TikuFragment fagment = new TikuFragment();
        Bundle bundle = new Bundle();
        fagment.setArguments(bundle);
        return fagment;
    }
    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPage);

    }
    private void loadData(){
        // Clearing first means a second onActivityCreated on the same instance rebuilds the list
        // with the same eight entries instead of appending another eight.
        beans.clear();
        NameBean bean = new NameBean();
        bean.name="中考历史试题";
        beans.add(bean);
        bean = new NameBean();
        bean.name="中考英语试题";
        beans.add(bean);
        bean = new NameBean();
        bean.name="中考语文试题";
        beans.add(bean);

        bean = new NameBean();
        bean.name="高考政治试题";
        beans.add(bean);
        bean = new NameBean();
        bean.name="高考英语试题";
        beans.add(bean);
        bean = new NameBean();
        bean.name="高考语文试题";
        beans.add(bean);
        bean = new NameBean();
        bean.name="高考历史试题";
        beans.add(bean);
        bean = new NameBean();
        bean.name="高考地理试题";
        beans.add(bean);

        setupViewPager(beans);
    }

    private void setupViewPager(List<NameBean> datas) {
        // The list is passed through a raw List cast, so the adapter receives the same NameBean
        // objects without any element type check.
        adapter = new ViewPageFragmentSAdapter(getActivity(),this.getChildFragmentManager(), (List) datas) ;
        // The off-screen limit equals the page count (eight here), so every category page is kept
        // alive and none is rebuilt when the user swipes back to it.
        viewPager.setOffscreenPageLimit(datas.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The helper gets the same pager and tab layout, and setTabs receives the same list that
        // backs the adapter, after the adapter has been attached.
        TabHelper tabLayoutUtils=new TabHelper(getActivity(), viewPager, tabLayout);
        tabLayoutUtils.setTabs(datas);
    }

}
