package com.obdeno.story.mvp.v.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pager of a BaseTabActivity: its fragments list gives the pages, its titles list the tab
 * texts, both read live so the activity fills them in initTabData.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final BaseTabActivity activity;

    public TabFragmentAdapter(Context context, FragmentManager fm, BaseTabActivity activity) {
        super(fm);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < activity.titles.size() ? activity.titles.get(position) : "";
    }
}
