/*
 * Supplies a pager with one fragment per title and creates all of them once in the constructor.
 * The first title gets a MsgNotifFragment, the second a MsgPrivitMsgFragment, and every further
 * title a PrivitMsgFragment, so three titles give those three in that order.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solmelix.imageku.fragment.MsgNotifFragment;
import com.solmelix.imageku.fragment.MsgPrivitMsgFragment;
import com.solmelix.imageku.fragment.PrivitMsgFragment;
import com.solmelix.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentMsgAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    public List<TitleInfo> menus;

    public ViewPageFragmentMsgAdapter(Context context, FragmentManager fm,List<TitleInfo> mList) {
        super(fm);
        this.menus = mList;
        fragments.clear();
        for(int i=0;i<mList.size();i++){
            TitleInfo meu = mList.get(i);
            if(i==0){
               fragments.add(MsgNotifFragment.newInstance());
            }else{
              if(i==1){
                  fragments.add(MsgPrivitMsgFragment.newInstance());
              }else {
                  fragments.add(PrivitMsgFragment.newInstance());
              }
            }
        }
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).titleName;
    }

    @Override
    public Fragment getItem(int position) {
        TitleInfo item = menus.get(position);
        // getItem returns the instance built in the constructor, so the page count comes from
        // menus but the pages come from fragments, and the two lists must keep the same length.
        return fragments.get(position);
    }

}
