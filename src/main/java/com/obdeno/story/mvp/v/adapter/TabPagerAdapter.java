/*
 * Holds the fragments and tab titles of a view pager. Either setter replaces its list and asks the
 * pager to refresh, and the page count comes from the fragments alone.
 */
package com.obdeno.story.mvp.v.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with a tab title each, title i for fragment i.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both start empty, so an adapter with nothing set shows no pages.
     */
    private List<? extends Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[0];

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setTitles(List<String> titles) {
        setTitles(titles.toArray(new String[0]));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional per page: with three fragments and two titles, page 2 gets an empty
        // title.
        return position < titles.length ? titles[position] : "";
    }
}
