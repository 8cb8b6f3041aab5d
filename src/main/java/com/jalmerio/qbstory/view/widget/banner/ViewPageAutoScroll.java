/*
 * A ViewPager that moves forward one page at a time on a java.util.Timer. The timer fires on its
 * own thread, so each tick hands the page change to an Activity's UI thread. That Activity is the
 * view's context, or else the app's top activity. Scrolling starts when the view is attached or an
 * interval is set, pauses while a finger is down, resumes when the gesture ends, and stops on
 * detach. Each start cancels any running timer first, so at most one timer runs per pager.
 */
package com.jalmerio.qbstory.view.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPageAutoScroll extends ViewPager {

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds between pages. Zero means unset, and the first start replaces it with 3000.
     */
    private int interval = 0;

    public ViewPageAutoScroll(Context context) {
        super(context);
    }

    public ViewPageAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void scrollToNext(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getAdapter() == null) {
                    return;
                }
                int cur = getCurrentItem();
                // Wraps to page 0 after the last page. Example: with a count of 1 at page 0, 0 + 1
                // >= 1, so cur becomes -1 and the pager is set to page 0 again. With the banner
                // adapter's Integer.MAX_VALUE count, this wrap lies far beyond any auto-scroll.
                if (cur + 1 >= getAdapter().getCount()) {
                    cur = -1;
                }
                setCurrentItem(cur + 1);
            }
        });
    }

    public void startAutoScroll() {
        stopAutoScroll();
        if (timer == null) {
            timer = new Timer();
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // The Timer thread may not touch views. Without an Activity context, the top
                    // activity from App runs the update; if there is none, this tick is skipped.
                    if (getContext() != null && getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        scrollToNext(activity);
                    } else {
                        Activity activity = App.getInstance().getTopActivity();
                        if (activity == null) {
                            return;
                        }
                        scrollToNext(activity);
                    }
                }
            };
            LogUtil.d(timer + "--" + timerTask + "---=" + interval);
            if (interval == 0) interval = 3000;
            //延时两秒开始轮询
            timer.schedule(timerTask, 2000, interval);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
        if (interval != 0) {
            // Requires an adapter to be set already. With one page or none, nothing is started
            // here and no touch listener is installed, though onAttachedToWindow can still start
            // the timer.
            if (getAdapter().getCount() > 1) {
                startAutoScroll();
                // Any event except ACTION_UP and ACTION_CANCEL stops scrolling; the gesture's end
                // restarts it. Returning false lets the pager still handle the touch.
                setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            startAutoScroll();
                        } else {
                            stopAutoScroll();
                        }
                        return false;
                    }
                });
            }
        }
    }

    public void stopAutoScroll() {
        if (timer != null) {
            // Timer.cancel ends the timer thread, and a cancelled Timer cannot be scheduled again,
            // so startAutoScroll builds a new one each time.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts whether or not setInterval was called, using the 3000 ms default when no interval
        // was set.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // Asks every ancestor not to intercept the rest of this gesture, so a scrolling parent
            // cannot take over the swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
