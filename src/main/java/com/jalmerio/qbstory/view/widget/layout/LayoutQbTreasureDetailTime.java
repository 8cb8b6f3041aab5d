/*
 * Counts down a duration in milliseconds in 100 ms steps and shows it as hours, minutes, seconds
 * and tenths in four text views. setData seeds the time field, paints the views and starts the
 * timer that onFinishInflate created with its tick listener. Each tick subtracts 100 ms from the
 * same field and repaints. At zero or below, the optional CountDownListener gets onFinish and the
 * timer stops. Detaching stops the timer, and within this class only setData starts it.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.CountDownTimer;
import com.jalmerio.qbstory.AppIds.id;
import com.jalmerio.qbstory.view.callback.CountDownListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutQbTreasureDetailTime extends RelativeLayout {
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
     * first.
     */
    @Nullable
    private CountDownTimer bestTimer;
    // remaining time in milliseconds
    private long time;

    @Nullable
    public final CountDownListener getCountDownTimerListener() {
        return this.countDownTimerListener;
    }

    public final void setCountDownTimerListener(@Nullable CountDownListener countDownTimerListener) {
        this.countDownTimerListener = countDownTimerListener;
    }

    /**
     * Optional. When it is null, the countdown still stops at zero, only without a callback.
     */
    @Nullable
    private CountDownListener countDownTimerListener;

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops ticks so the listener no longer repaints views or fires onFinish while detached. The
     * remaining time stays in the time field.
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

        // Each tick lowers time, repaints all four views from it, and then checks for the end.
        timer.setOnTickListener(new CountDownTimer.OnTickListener() {
            @Override
            public final void onTick() {
                LayoutQbTreasureDetailTime layout = LayoutQbTreasureDetailTime.this;
                long currentTime = LayoutQbTreasureDetailTime.this.getTime();
                // 100 ms per tick, matching the 100 passed to start in setData.
                long step = 100L;
                layout.setTime(currentTime - step);
                // For example, 3723450 ms splits into hour 1, minute 123450 / 60000 = 2, second
                // 3450 / 1000 = 3, and tenths 450 / 100 = 4.
                long hour = LayoutQbTreasureDetailTime.this.getTime() / 3600000L;
                long minute = LayoutQbTreasureDetailTime.this.getTime() % 3600000L / 60000L;
                long second = LayoutQbTreasureDetailTime.this.getTime() % 60000L / 1000L;
                // Tenths of a second form a single digit, so they are shown without padding.
                long mill = LayoutQbTreasureDetailTime.this.getTime() % 1000L / 100L;
                TextView textView = (TextView)LayoutQbTreasureDetailTime.this.findCachedView(id.tv_time_hour);
                textView.setText(LayoutQbTreasureDetailTime.this.formatTimeUnit(hour));
                textView = (TextView)LayoutQbTreasureDetailTime.this.findCachedView(id.tv_time_minutes);
                textView.setText(LayoutQbTreasureDetailTime.this.formatTimeUnit(minute));
                textView = (TextView)LayoutQbTreasureDetailTime.this.findCachedView(id.tv_time_seconds);
                textView.setText(LayoutQbTreasureDetailTime.this.formatTimeUnit(second));
                textView = (TextView)LayoutQbTreasureDetailTime.this.findCachedView(id.tv_time_mill);
                textView.setText(String.valueOf(mill));
                // The check runs after painting, so the final value is shown before onFinish
                // fires. A start that is not a multiple of 100 ends below zero: for example, 150
                // goes to 50 and then -50, which still displays as 00 00 00 0 because Java
                // division truncates toward zero.
                if (LayoutQbTreasureDetailTime.this.getTime() <= 0L && LayoutQbTreasureDetailTime.this.getBestTimer() != null) {
                    if (LayoutQbTreasureDetailTime.this.getCountDownTimerListener() != null) {
                        CountDownListener listener = LayoutQbTreasureDetailTime.this.getCountDownTimerListener();
                        listener.onFinish();
                    }

                    CountDownTimer timer = LayoutQbTreasureDetailTime.this.getBestTimer();
                    timer.stop();
                }

            }
        });
    }

    /** Pads a single-digit value with a leading zero. */
    @NotNull
    public final String formatTimeUnit(long unit) {
        // For example, 5 gives "05" and 12 stays "12", while hours above 99, such as 120, print in
        // full.
        return unit <= 9L ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    /**
     * Seeds the time field and paints the split immediately with the same arithmetic as a tick,
     * then starts ticking every 100 ms. It needs onFinishInflate to have created bestTimer.
     */
    public final void setData(long time) {
        this.time = time;
        long hour = time / 3600000L;
        long minute = time % 3600000L / 60000L;
        long second = time % 60000L / 1000L;
        long mill = time % 1000L / 100L;
        TextView textView = (TextView)this.findCachedView(id.tv_time_hour);
        textView.setText(this.formatTimeUnit(hour));
        textView = (TextView)this.findCachedView(id.tv_time_minutes);
        textView.setText(this.formatTimeUnit(minute));
        textView = (TextView)this.findCachedView(id.tv_time_seconds);
        textView.setText(this.formatTimeUnit(second));
        textView = (TextView)this.findCachedView(id.tv_time_mill);
        textView.setText(String.valueOf(mill));
        CountDownTimer timer = this.bestTimer;
        timer.start(100L);
    }

    /**
     * Searches for a child by id once and caches it. A null result is stored, but get then returns
     * null, so the next call searches again.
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

    public LayoutQbTreasureDetailTime(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutQbTreasureDetailTime(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutQbTreasureDetailTime(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
