package com.obdeno.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Turns an AutoScrollViewPager's message 1 into one page forward, then asks for the next one after
 * the pager's interval. Holds the pager weakly, so a pending message does not keep it alive.
 */
class ScrollHandler extends Handler {

    private final WeakReference<AutoScrollViewPager> pager;

    ScrollHandler(AutoScrollViewPager pager) {
        super(Looper.getMainLooper());
        this.pager = new WeakReference<>(pager);
    }

    @Override
    public void handleMessage(Message msg) {
        AutoScrollViewPager viewPager = pager.get();
        if (msg.what != 1 || viewPager == null) {
            return;
        }
        viewPager.scrollToNext();
        sendEmptyMessageDelayed(1, viewPager.interval);
    }
}
