package com.solmelix.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one view each. The beans, when set, are the data of the pages in the same
 * order, so page i shows beans.get(i).
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<View> views;
    private List<?> beans = new ArrayList<Object>();

    public GuidePageAdapter(List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public void setBeans(List<?> beans) {
        this.beans = beans;
    }

    public List<?> getBeans() {
        return beans;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The views may have been replaced, so every page is built again after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
