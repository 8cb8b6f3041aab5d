/*
 * Pages through BaseFragment instances whose titles and fragments are supplied after construction.
 * FragmentStatePagerAdapter removes off-screen fragments and keeps their saved state.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalmerio.qbstory.base.view.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TitledPagerAdapter extends FragmentStatePagerAdapter{
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private Context context;

    public TitledPagerAdapter(FragmentManager fm, Context context){
        super(fm);
        this.context = context;
    }
    /**
     * Both setters replace the list by reference without notifying the pager, so call them before
     * attaching or follow them with notifyDataSetChanged. Titles must have an entry for every
     * fragment index.
     */
    public void setTitles(List<String> t){
        titles = t;
    }
    public void setFragments(List<BaseFragment> f){
        fragments = f;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments != null ? fragments.size():0;
    }
    @Override
    public CharSequence getPageTitle(int pos){
        return titles.get(pos);
    }

}
