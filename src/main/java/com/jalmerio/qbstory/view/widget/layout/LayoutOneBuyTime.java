/*
 * Shows a countdown given in seconds as a day count plus an "HH: mm: ss" clock, and moves it down
 * one second per tick. onFinishInflate creates the timer and its tick listener. setData seeds the
 * time field, paints both text views and starts the timer. Attaching to and detaching from the
 * window restart and stop the timer. setData and each tick share the time field, and when it
 * reaches zero or less a sticky refresh command is posted on the default EventBus and the timer
 * stops.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.obdeno.common.CountDownTimer;
import com.jalmerio.qbstory.AppIds.id;
import com.jalmerio.qbstory.model.eventbus.CmdEvent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 一元购 时间
 */
public final class LayoutOneBuyTime extends RelativeLayout {
    /**
     * Maps view ids to views found under this layout. It is created lazily on the first
     * findCachedView call.
     */
    private HashMap viewCache;
    private Context context;

    @Nullable
    public final CountDownTimer getBestTimer() {
        return this.bestTimer;
    }

    public final void setBestTimer(@Nullable CountDownTimer bestTimer) {
        this.bestTimer = bestTimer;
    }

    /**
     * Created in onFinishInflate, so setData and the tick listener rely on inflation having run
     * first. The setter can replace it, but the tick listener is attached only to the instance
     * made there.
     */
    @Nullable
    private CountDownTimer bestTimer;
    // remaining time in seconds
    private long time;

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only while time is left. With time at zero or below, the next tick would go
        // negative and post the refresh event again.
        if (this.bestTimer != null && this.time > 0L) {
            this.bestTimer.start(1000L);
        }
    }

    /**
     * Stops ticking once the view leaves the window, so the listener no longer writes into
     * detached views. Attaching again restarts it while time remains.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.bestTimer != null) {
            CountDownTimer timer = this.bestTimer;
            timer.stop();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bestTimer = new CountDownTimer();
        CountDownTimer timer = this.bestTimer;

        // Each tick subtracts one second, matching the 1000 passed to start, then repaints the day
        // count and clock from the new value.
        timer.setOnTickListener(new CountDownTimer.OnTickListener() {
            @Override
            public final void onTick() {
                LayoutOneBuyTime.this.setTime(LayoutOneBuyTime.this.getTime() - 1L);
                // Counts whole days only, and the rest of the time shows in the clock. For
                // example, 90061 s gives a day count of 1.
                long day = LayoutOneBuyTime.this.getTime() / 86400L;
                TextView dayView = (TextView)LayoutOneBuyTime.this.findCachedView(id.tv_one_buy_day);
                dayView.setText(String.valueOf(day) + "天");
                // Formatting the millisecond value in GMT shows the time within the day with no
                // zone shift. For example, 90061 s becomes 90061000 ms and shows "01: 01: 01",
                // while the full day is carried by the day view.
                SimpleDateFormat formatter = new SimpleDateFormat("HH: mm: ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                TextView timeView = (TextView)LayoutOneBuyTime.this.findCachedView(id.tv_buy_time);
                String formatted = formatter.format(LayoutOneBuyTime.this.getTime() * 1000L);
                timeView.setText(formatted);
                // Finishes once the count reaches zero or less. It passes CmdEvent.REFRESH_INDEX
                // to EventBus.getDefault().f and then stops the timer.
                if (LayoutOneBuyTime.this.getTime() <= 0L && LayoutOneBuyTime.this.getBestTimer() != null) {
                    // A sticky post keeps the event for subscribers that register after it is
                    // sent.
                    EventBus.getDefault().postSticky(CmdEvent.REFRESH_INDEX);
                    CountDownTimer timer = LayoutOneBuyTime.this.getBestTimer();
                    timer.stop();
                }

            }
        });
    }

    /**
     * Stores the remaining seconds and paints both views at once, so the first second is visible
     * before any tick, then starts the timer. It must follow onFinishInflate, since bestTimer is
     * created there.
     */
    public final void setData(long time) {
        this.time = time;
        long day = time / 86400L;
        TextView dayView = (TextView)this.findCachedView(id.tv_one_buy_day);
        dayView.setText(String.valueOf(day) + "天");
        SimpleDateFormat formatter = new SimpleDateFormat("HH: mm: ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        TextView timeView = (TextView)this.findCachedView(id.tv_buy_time);
        timeView.setText(formatter.format(time * 1000L));
        CountDownTimer timer = this.bestTimer;
        timer.start(1000L);
    }

    /**
     * Searches for a child by id once and keeps it in viewCache. A null result is stored too, but
     * because get then returns null, the next call searches again.
     */
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public LayoutOneBuyTime(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutOneBuyTime(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutOneBuyTime(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
