/*
 * Logs each newly selected page index at debug level through LogUtil; the scroll and scroll-state
 * callbacks are left empty, so this listener has no other effect.
 */
package com.jalmerio.qbstory.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.LogUtil;

public final class LogPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.debug("tag_testonPageSelected =" + position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
