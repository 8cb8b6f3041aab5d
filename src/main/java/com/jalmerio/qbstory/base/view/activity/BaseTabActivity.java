/*
 * Tabbed activity whose pages come from two parallel lists: titles gives the page count and tab
 * labels, and fragments gives the page at the same index. onCreate sets activity_base_tabs, reads
 * the status extra and lets initTabData fill titles. It then attaches a FragmentPagerAdapter to
 * the pager and the tab strip and calls initFragments. Because of this order, fragments must hold
 * an entry for every title index by the time pages are requested.
 */
package com.jalmerio.qbstory.base.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.obdeno.common.widget.vp.NoScrollViewPager;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity {
    public TabPagerAdapter pagerAdapter = null;
    protected NoScrollViewPager viewPager;
    protected ArrayList<String> titles = new ArrayList<>();
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected PagerSlidingTabStrip tabStrip;

    private LinearLayout contentLayout;
    /**
     * String extra read in onCreate before initTabData runs, so subclasses can use it there; null
     * when the intent has no such extra.
     */
    protected String status;

    private void setupTabs(final PagerSlidingTabStrip tabStrip) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setNoScroll(false);

        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        QbtUtil.INSTANCE.initTab(tabStrip, getResources());
    }

    /**
     * num is an index into titles and fragments.
     */
    public void selectPage(int num) {
        viewPager.setCurrentItem(num);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tabs);
        hideTopLine();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.pager);
        contentLayout = (LinearLayout) findViewById(R.id.ll_base_tabs);
        status = getIntent().getStringExtra(Constant.KeyStatus.KEY.value);
        initTabData();
        setupTabs(tabStrip);
        initFragments();
    }

    /**
     * Redraws only the tab strip; the pager adapter is not notified of list changes here.
     */
    protected void refreshTabs() {
        tabStrip.notifyDataSetChanged();
    }

    protected abstract void initTabData();

    protected abstract void initFragments();

    //adapter----------------------------------------------------------
    private class TabPagerAdapter extends FragmentPagerAdapter {
        Context context;

        public TabPagerAdapter(final FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the listed fragment instance itself for this position, so arguments set on
            // it here stay with that object.
            Fragment fragment = fragments.get(position);
            Bundle b = new Bundle();
            // A fragment without arguments gets an empty Bundle; arguments set before adding it
            // to the list are kept.
            if (fragment.getArguments() == null) {
                fragment.setArguments(b);
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

    }
}
