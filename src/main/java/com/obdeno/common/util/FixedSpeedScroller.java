/*
 * Makes every scroll use the duration set through setScrollDuration and ignore the one its caller
 * asks for.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same set duration, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, as Scroller.startScroll takes it.
     */
    private int duration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Takes effect from the next startScroll; a scroll already running keeps the duration it
     * started with.
     */
    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Replaced as well, so the four-argument form, which Scroller would give its own default
     * duration, also uses the fixed one.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
