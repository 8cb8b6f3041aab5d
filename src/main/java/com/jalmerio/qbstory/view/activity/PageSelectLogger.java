/*
 * Writes each selected ViewPager page index to LogUtil after a fixed tag prefix. The scroll and
 * scroll-state callbacks are empty, so only page selections leave a trace.
 */
package com.jalmerio.qbstory.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.LogUtil;

public final class PageSelectLogger implements ViewPager.OnPageChangeListener {
        PageSelectLogger() {
        }

        @Override
        public void onPageSelected(int select) {
            LogUtil.log("tag_test" + "onPageSelected =" + select);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
