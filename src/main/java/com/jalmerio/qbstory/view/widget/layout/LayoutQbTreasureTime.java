/*
 * Counts down milliseconds in 100 ms steps and shows them in one text view as "HH: MM: SS: t",
 * where hours, minutes and seconds are padded and t is the tenths digit. onFinishInflate builds
 * the timer and tick listener, and setData seeds time, paints the view and starts the timer.
 * Attaching restarts the timer while time remains, and detaching stops it. Each tick subtracts 100
 * ms from the shared time field. At zero or below, the view shows "00: 00: 00: 0", the optional
 * CountDownListener gets onFinish, and the timer stops.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.CountDownTimer;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.AppIds.id;
import com.jalmerio.qbstory.view.callback.CountDownListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutQbTreasureTime extends RelativeLayout {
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
     * Created in onFinishInflate, so setData, the tick listener and onAttachedToWindow all work
     * with that instance unless the setter replaces it.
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
     * Optional. When it is null, the countdown still shows zeros and stops, only without a
     * callback.
     */
    @Nullable
    private CountDownListener countDownTimerListener;

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * Restarts 100 ms ticking on attach only when countdown time remains.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.bestTimer != null) {
            CountDownTimer timer = this.bestTimer;

            // With no time left, a restart would tick below zero and call onFinish a second time.
            if (this.time > 0L) {
                timer = this.bestTimer;

                timer.start(100L);
            }
        }

    }

    /**
     * Stops ticking while the view is off screen. time keeps its value, so onAttachedToWindow can
     * resume from it.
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

        timer.setOnTickListener(new CountDownTimer.OnTickListener() {
            @Override
            public final void onTick() {
                LayoutQbTreasureTime layout = LayoutQbTreasureTime.this;
                long currentTime = LayoutQbTreasureTime.this.getTime();
                // 100 ms per tick, matching the 100 passed to start in setData and on attach.
                long step = 100L;
                layout.setTime(currentTime - step);
                // For example, 3723450 ms gives hour 1, minute 2, second 3 and tenths 4, which
                // displays as "01: 02: 03: 4".
                long hour = LayoutQbTreasureTime.this.getTime() / 3600000L;
                long minute = LayoutQbTreasureTime.this.getTime() % 3600000L / 60000L;
                long second = LayoutQbTreasureTime.this.getTime() % 60000L / 1000L;
                long mill = LayoutQbTreasureTime.this.getTime() % 1000L / 100L;
                // At zero or below, a fixed zero string is written and the view is updated before
                // onFinish runs and the timer stops.
                if (LayoutQbTreasureTime.this.getTime() <= 0L) {
                    TextView textView = (TextView)LayoutQbTreasureTime.this.findCachedView(id.tv_buy_time);
                    textView.setText("00: 00: 00: 0");
                    if (LayoutQbTreasureTime.this.getBestTimer() != null) {
                        if (LayoutQbTreasureTime.this.getCountDownTimerListener() != null) {
                            CountDownListener listener = LayoutQbTreasureTime.this.getCountDownTimerListener();
                            listener.onFinish();
                        }

                        CountDownTimer timer = LayoutQbTreasureTime.this.getBestTimer();
                        timer.stop();
                    }
                } else {
                    // Logs the same text that the next lines show, with one log entry per 100 ms
                    // tick.
                    LogUtil.log(LayoutQbTreasureTime.this.formatTimeUnit(hour) + ": " + LayoutQbTreasureTime.this.formatTimeUnit(minute) + ": " + LayoutQbTreasureTime.this.formatTimeUnit(second) + ": " + mill);
                    TextView textView = (TextView)LayoutQbTreasureTime.this.findCachedView(id.tv_buy_time);
                    textView.setText(LayoutQbTreasureTime.this.formatTimeUnit(hour) + ": " + LayoutQbTreasureTime.this.formatTimeUnit(minute) + ": " + LayoutQbTreasureTime.this.formatTimeUnit(second) + ": " + mill);
                }
            }
        });
    }

    /** Pads a single-digit value with a leading zero. */
    @NotNull
    public final String formatTimeUnit(long unit) {
        // For example, 5 gives "05" and 12 stays "12", while hours above 99 print in full.
        return unit <= 9L ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    /**
     * Seeds time and paints the text at once, so the start value shows before the first tick, then
     * starts 100 ms ticking. For example, 3723450 shows "01: 02: 03: 4". It requires
     * onFinishInflate to have created bestTimer.
     */
    public final void setData(long time) {
        this.time = time;
        long hour = time / 3600000L;
        long minute = time % 3600000L / 60000L;
        long second = time % 60000L / 1000L;
        long mill = time % 1000L / 100L;
        TextView textView = (TextView)this.findCachedView(id.tv_buy_time);
        textView.setText(this.formatTimeUnit(hour) + ": " + this.formatTimeUnit(minute) + ": " + this.formatTimeUnit(second) + ": " + mill);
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

    public LayoutQbTreasureTime(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutQbTreasureTime(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutQbTreasureTime(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
