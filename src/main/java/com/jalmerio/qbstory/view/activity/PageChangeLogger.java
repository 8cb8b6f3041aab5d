/*
 * Page listener that ignores scrolling and scroll-state changes and writes only each newly
 * selected page index to the debug log.
 */
package com.jalmerio.qbstory.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.LogUtil;

public final class PageChangeLogger implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.debug("tag_test" + "onPageSelected =" + position);
    }

    /**
     * Package-private constructor, so instances are made from within this package, as
     * RankingActivity does for its pager.
     */
    PageChangeLogger() {
    }
}
