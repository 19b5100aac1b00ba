/*
 * Supplies a pager with one TikuListDataFragment per NameBean, each created once in the
 * constructor from its bean and titled by the bean's name.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solmelix.model.NameBean;
import com.solmelix.ui.TikuListDataFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentSAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    public List<NameBean> menus;

    public ViewPageFragmentSAdapter(Context context, FragmentManager fm,List<NameBean> mList) {
        super(fm);
        this.menus = mList;
        fragments.clear();
        for(int i=0;i<mList.size();i++){
            NameBean meu = mList.get(i);
              fragments.add(TikuListDataFragment.newInstance(meu));
        }
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        NameBean item = menus.get(position);
        // Pages come by position from the list built at construction, so menus must not change
        // length afterwards or getCount and getItem disagree.
        return fragments.get(position);
    }

}
