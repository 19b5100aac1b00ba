/*
 * Backs a tabbed pager with one fragment per NameBean. The first entry gets a CoupletHotFragment
 * and every later entry gets a CoupletNumberFragment. The tab titles come from each bean's name.
 * All the fragments are built once in the constructor and handed back by position.
 */
package com.solmelix.adpter.couplet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solmelix.model.NameBean;
import com.solmelix.ui.couplet.fragment.CoupletHotFragment;
import com.solmelix.ui.couplet.fragment.CoupletNumberFragment;

import java.util.ArrayList;
import java.util.List;

public class HotFragmetnViewPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Gives the page count and titles; it must have as many entries as fragments, which the
     * constructor ensures.
     */
    public List<NameBean> homeMenus = null;
    private List<Fragment> fragments = new ArrayList<>();

    public HotFragmetnViewPageAdapter(Context context, FragmentManager fm, List<NameBean> homeMenus) {
        super(fm);
        this.homeMenus = homeMenus;
        fragments.clear();
        // Position 0 becomes the hot list and positions 1 and up become number lists; for example,
        // three menus give one hot fragment and two number fragments.
        for (int i = 0; i < homeMenus.size(); i++) {
            NameBean homeMenu = homeMenus.get(i);
            if(i==0) {
                fragments.add(CoupletHotFragment.newInstance(homeMenu));
            }else{
                fragments.add(CoupletNumberFragment.newInstance(homeMenu));
            }
        }

    }

    @Override
    public int getCount() {
        return homeMenus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeMenus.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        NameBean homeMenu = homeMenus.get(position);
        // Returns the instance built up front rather than creating a new one, so each position
        // always maps to the same fragment object.
        return fragments.get(position);
    }


}
