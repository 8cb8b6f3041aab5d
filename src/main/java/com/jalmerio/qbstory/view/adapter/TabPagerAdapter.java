/*
 * Feeds a ViewPager fragments and titles from two parallel lists and gives the sliding tab strip a
 * custom view per page. Tabs are inflated from community_tab_button carrying the page title. They
 * are then recolored grey or orange as the strip reports them unselected or selected.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.jalmerio.story.R;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabViewProvider {
    Context context;

    protected ArrayList<String> titles = new ArrayList<>();
    protected ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * The caller's lists are stored as passed. getCount goes by titles while getItem goes by
     * fragments, so fragments needs an entry for every title index, and later changes to either
     * list need notifyDataSetChanged.
     */
    public TabPagerAdapter(FragmentManager fm,Context context, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public View createTabView(android.view.ViewGroup parent, int position) {
        // attachToRoot is false, so the view is returned unattached for the tab strip to add.
        View view = LayoutInflater.from(context).inflate(R.layout.community_tab_button, parent, false);
        TextView title = (TextView) view.findViewById(R.id.psts_tab_title);
        title.setText(titles.get(position));
        return view;
    }

    @Override
    public void setTabUnselected(View view) {
        TextView title = (TextView) view.findViewById(R.id.psts_tab_title);
        title.setTextColor(context.getResources().getColor(R.color.common_666));
    }

    @Override
    public void setTabSelected(View view, int position) {
        TextView title = (TextView) view.findViewById(R.id.psts_tab_title);
        title.setTextColor(context.getResources().getColor(R.color.common_orange));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // it keeps created fragments in the manager afterwards.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        super.setPrimaryItem(container, position, object);
    }
}
