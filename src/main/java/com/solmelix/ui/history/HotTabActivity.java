/*
 * Hosts four joke lists in a ViewPager, with four text tabs above it. A tab click moves the pager,
 * and the pager's page-selected callback highlights the matching tab and sets the action bar
 * subtitle, so both paths end in selectTab. Pages are numbered from 0 while selectTab takes 1 to
 * 4, which is why the listener adds 1. SectionsPagerAdapter builds one Jok_BGFragment per page,
 * each given its own list base URL.
 */
package com.solmelix.ui.history;

import android.os.Build;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.baseactivity.BaseSwipeBackActivity;

public class HotTabActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private SectionsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView tabOne,tabTwo,tabThree,tabFour;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_hot_tab);

        // Kept in a field because selectTab changes the subtitle on every page change.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.joke_title);
        actionBar.setSubtitle(R.string.joke_tab1);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // The tabs must be found before selectTab or any page callback runs, since both use these
        // fields.
        initTabs();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page to the 1-based tab number: page 2 selects tab 3.
                selectTab(position+1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // The listener is attached after the adapter, so the first page's highlight and subtitle
        // are applied here by hand.
        selectTab(1);
    }

    private void initTabs() {
        tabOne = (TextView)findViewById(R.id.tab1);
        tabTwo = (TextView)findViewById(R.id.tab2);
        tabThree = (TextView)findViewById(R.id.tab3);
        tabFour = (TextView)findViewById(R.id.tab4);

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);
    }

    /**
     * Highlights exactly one tab and shows its subtitle; values outside 1 to 4 change nothing.
     */
    private void selectTab(int position) {
        switch (position){
            case 1 :
                setTabColor(tabOne, true);
                setTabColor(tabTwo, false);
                setTabColor(tabThree, false);
                setTabColor(tabFour, false);
                actionBar.setSubtitle(R.string.joke_tab1);
                break;
            case 2:
                setTabColor(tabOne, false);
                setTabColor(tabTwo, true);
                setTabColor(tabThree, false);
                setTabColor(tabFour, false);
                actionBar.setSubtitle(R.string.joke_tab2);
                break;
            case 3:
                setTabColor(tabOne, false);
                setTabColor(tabTwo, false);
                setTabColor(tabThree, true);
                setTabColor(tabFour, false);
                actionBar.setSubtitle(R.string.joke_tab3);
                break;
            case 4:
                setTabColor(tabOne, false);
                setTabColor(tabTwo, false);
                setTabColor(tabThree, false);
                setTabColor(tabFour, true);
                actionBar.setSubtitle(R.string.joke_tab4);
                break;
        }
    }

    /**
     * Context.getColor exists from API 23 on, and older releases use the Resources method; both
     * read the same color resource.
     */
    private void setTabColor(TextView tabView, boolean isCheck){
        int sdkInt = Build.VERSION.SDK_INT;
        if(isCheck){
            if(sdkInt>=Build.VERSION_CODES.M){
                tabView.setTextColor(getColor(R.color.tab_selected));
            }else {
                tabView.setTextColor(getResources().getColor(R.color.tab_selected));
            }

        }else {
            if(sdkInt>=Build.VERSION_CODES.M){
                tabView.setTextColor(getColor(R.color.tab_normal));
            }else {
                tabView.setTextColor(getResources().getColor(R.color.tab_normal));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar gets no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case android.R.id.home:{
                finish();
                // Returning true marks the up arrow as handled, so the superclass is not called
                // for it.
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager; the tab highlight follows through onPageSelected.
        switch (v.getId()){
            case R.id.tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab4:
                viewPager.setCurrentItem(3);
                break;
        }

    }

    /**
     * Fallback page for positions outside 0 to 3. newInstance stores the 1-based section number in
     * the arguments bundle, which the framework keeps when it recreates the fragment.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without attaching, as onCreateView requires, because the container adds the
            // view itself.
            View rootView = inflater.inflate(R.layout.fragment_hot_tab, container, false);

            return rootView;
        }

    }
    /**
     * Supplies the pager's pages. FragmentPagerAdapter calls getItem only for positions that have
     * no existing fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new Jok_BGFragment whose base URL is set through a setter right
            // after construction, before the pager adds it.
            Fragment jokfrg;
            switch (position){
                case 0:
                    jokfrg =new Jok_BGFragment();
                    ((Jok_BGFragment) jokfrg).setBaseUrl("http://www.jokeji.cn/list29_");
                    return jokfrg;
                case 1:
                    jokfrg =new Jok_BGFragment();
                    ((Jok_BGFragment) jokfrg).setBaseUrl("http://www.jokeji.cn/list1_");
                    return jokfrg;
                case 2:
                    jokfrg =new Jok_BGFragment();
                    ((Jok_BGFragment) jokfrg).setBaseUrl("http://www.jokeji.cn/list13_");
                    return jokfrg;
                case 3:
                    jokfrg =new Jok_BGFragment();
                    ((Jok_BGFragment) jokfrg).setBaseUrl("http://www.jokeji.cn/list5_");
                    return jokfrg;
            }
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Must match the four tabs and the four cases in getItem; onClick reaches pages 0 to
            // 3.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Fixed labels for positions 0 to 3; any other position gives null.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
                case 3:
                    return "SECTION 4";
            }
            return null;
        }
    }
}
