/*
 * A WrapContentViewPager that keeps delayed message 1 pending on a ScrollHandler built around
 * itself, with scrollToNext stepping smoothly to the following page and wrapping to the first.
 * Dragging removes the pending message and lifting the finger after a drag posts it again;
 * attaching and setting an adapter reschedule it and detaching removes it.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.os.Handler;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends WrapContentViewPager {

    private Handler handler;
    // 设置多长时间跳转一次图片
    long interval = 6 * 1000;
    /**
     * Set only once a move arrives, so a tap (press then lift) leaves the schedule alone.
     */
    private boolean touching;

    public AutoScrollViewPager(Context context) {
        super(context);
        startScroll();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        startScroll();
    }

    private void startScroll() {
        handler = new ScrollHandler(this);
        scheduleNext(interval);
    }

    private void scheduleNext(long interval) {
        // Removing first keeps at most one pending message, so the constructor, attach and
        // setAdapter calls don't stack.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, interval);
    }

    final void scrollToNext() {
        // 切换图片的代码
        PagerAdapter adapter = getAdapter();

        if (adapter != null) {
            int count = adapter.getCount();
            if (count > 1) {
                // Example: 3 pages on page 2 gives (2 + 1) % 3 = 0, the first page; with 0 or 1
                // pages nothing moves.
                int next = (getCurrentItem() + 1) % count;
                setCurrentItem(next, true); // 切换图片
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                handler.removeMessages(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    handler.sendEmptyMessageDelayed(1, interval);

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getInterval() {
        return interval;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        scheduleNext(interval);
        super.setAdapter(adapter);
    }

    /**
     * 设置动画执行间隔
     */
    public void setInterval(long interval) {
        // Only later schedules use the new value; a message already pending keeps its delay.
        this.interval = interval;
    }
}
