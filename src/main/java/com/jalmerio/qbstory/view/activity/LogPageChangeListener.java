package com.jalmerio.qbstory.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.LogUtil;

public final class LogPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Only logs the selected page index. Scroll callbacks are ignored.
     */
    @Override
    public void onPageSelected(int i) {
        LogUtil.debug("tag_testonPageSelected =" + i);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
