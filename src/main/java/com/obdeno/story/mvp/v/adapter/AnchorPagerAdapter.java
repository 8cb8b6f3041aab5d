/*
 * Serves fragments and tab titles by position from the two lists given at construction, using the
 * fragment list's size as the page count.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * An anchor's tabs (stories, albums, videos): fragment i under title i.
 */
public class AnchorPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public AnchorPagerAdapter(FragmentManager fm, Context context, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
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
        // The title list must be at least as long as the fragment list; a shorter one throws
        // IndexOutOfBoundsException for the extra pages.
        return titles.get(position);
    }
}
