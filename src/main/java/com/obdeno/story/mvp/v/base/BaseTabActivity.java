/*
 * Base activity for a tab screen. onCreate sets the tab layout, colours the toolbar, finds the tab
 * strip and the NoScrollViewPager, reads the tab key extra, and then calls initTabData, setupTabs
 * and onTabsReady in that order. Subclasses prepare their tabs in initTabData, before the adapter
 * is built, and continue in onTabsReady once the strip is bound to the pager.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.obdeno.common.widget.vp.NoScrollViewPager;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.jalmerio.story.R;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity {

    public TabFragmentAdapter adapter = null;

    protected PagerSlidingTabStrip tabStrip;
    protected NoScrollViewPager viewPager;
    protected ArrayList<String> titles = new ArrayList<>();

    protected ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tabs);
        showBaseSuspensionPV();
        getmToolBar().setBackgroundColor(getResources().getColor(R.color.tab_bg));
        hideTopLine();
        findViewById(R.id.top_line).setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.pager);
        // tabKey is read before initTabData, so that hook can already use it.
        tabKey = getIntent().getStringExtra(Constant.KeyStatus.KEY.value);
        initTabData();
        setupTabs(tabStrip);
        onTabsReady();
    }

    protected  String tabKey;

    /**
     * The pager receives its adapter before the strip is bound to it, and setNoScroll(false)
     * leaves swiping between pages enabled. The rest of the method only styles the strip.
     */
    private void setupTabs(final PagerSlidingTabStrip tabStrip) {
        adapter = new TabFragmentAdapter(this, getSupportFragmentManager(), this);
        viewPager.setNoScroll(false);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.white));
        tabStrip.setDividerPaddingTopBottom(16);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.common_line));
        tabStrip.setIndicatorHeight(2);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.colorAccent));
        tabStrip.setTextSize(17);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.colorAccent));
        tabStrip.setTextColor(getResources().getColor(R.color.common_black));
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setTabMarginLeftRight(40);
        tabStrip.setFadeEnabled(true);
        tabStrip.setZoomMax(0.1f);
    }

    /**
     * Valid only after onCreate, because viewPager is assigned there.
     */
    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
    }

    protected abstract void initTabData();

    protected abstract void onTabsReady();

    /**
     * Call after the tab data changes so the strip rebuilds its tabs. tabStrip exists only after
     * onCreate.
     */
    protected void notifyTabsChanged() {
        tabStrip.notifyDataSetChanged();
    }
}
