/*
 * Builds a two-tab message screen around a ViewPager. onCreateView inflates the layout and looks
 * up the tab strip and pager. onActivityCreated then runs setupTabs, which fills the tabs list
 * with two TitleInfo entries (type -2, then type -1) and passes that list to both the pager
 * adapter and TabHelper. setupViewPager uses the views found in initViews, so the view lookup has
 * to happen before the tabs are set up.
 */
package com.solmelix.imageku.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.adpter.ViewPageFragmentMsgAdapter;
import com.solmelix.imageku.R;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.widget.TabHelper;

import com.solmelix.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPageFragmentMsgAdapter adapter;
    List<TitleInfo> tabs = new ArrayList<TitleInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.msg_fragment_layout, null);
        initViews();
        return rootView;
    }

    /**
     * Attaches an empty Bundle, so the fragment never depends on arguments.
     */
    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
    }

    void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.msg_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_msg);
    }
    /**
     * Clears the tabs field before filling it, so it may run again when the view is recreated.
     */
    private void setupTabs() {
        // The loading dialog is shown and dismissed within this one synchronous call, because the
        // tab data is built locally with no request.
        LoadingDialogHelper.showLoading(getActivity());
        tabs.clear();
        TitleInfo bean = new TitleInfo();
        bean.titleName = "通知";
        // The type values are the only thing that tells the two entries apart apart from their
        // titles, and the adapter receives them per tab.
        bean.type=-2;
        tabs.add(bean);

        bean = new TitleInfo();
        bean.titleName = "评论";
        bean.type=-1;
        tabs.add(bean);

        setupViewPager(tabs);
        LoadingDialogHelper.dismissLoading();
    }

    private void setupViewPager(List<TitleInfo> datas) {
        adapter = new ViewPageFragmentMsgAdapter(getActivity(), getChildFragmentManager(), (List) datas);
        // The limit equals the tab count, which is 2 here, so the pager keeps the page on either
        // side alive instead of destroying it on a swipe.
        viewPager.setOffscreenPageLimit((datas.size()));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Fixed mode spreads the two tabs across the strip's width rather than letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabHelper tabLayoutUtils = new TabHelper(getActivity(), viewPager, tabLayout);
        tabLayoutUtils.setTabData(datas);
    }
}
