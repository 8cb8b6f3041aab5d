/*
 * Turns an app bar's vertical offset into one of four coarse states. It calls the subclass's
 * onStateChanged only when that state changes, then passes the absolute offset to onScrolled on
 * every offset update.
 */
package com.jalmerio.qbstory.view.widget;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        COLLAPSED_START,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset inside the first quarter of the range reports nothing,
     * while a first offset of 0 or of the full range does report.
     */
    private State currentState = State.IDLE;
    private boolean animating = false;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Example with a scroll range of 400: offset 0 is EXPANDED and -400 or beyond is
        // COLLAPSED. -150 passes the integer threshold 400*1/4 = 100 and is COLLAPSED_START, while
        // -100 stays IDLE because the check is strict.
        if (offset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, offset);
                animating = false;
                currentState = State.EXPANDED;
            }
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, offset);
                animating = false;
                currentState = State.COLLAPSED;
            }
        } else if (((appBarLayout.getTotalScrollRange() > Math.abs(offset)) && (Math.abs(offset) > (appBarLayout.getTotalScrollRange() * 1 / 4)))) {
            // Scrolled past a quarter of the range but not fully collapsed
            if (currentState != State.COLLAPSED_START) {
                onStateChanged(appBarLayout, State.COLLAPSED_START, offset);
                currentState = State.COLLAPSED_START;
            }
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, offset);
                currentState = State.IDLE;
            }
        }
        // Runs on every update whether or not the state changed, with the offset made positive.
        onScrolled(Math.abs(offset));
    }

    /**
     * Empty hook for subclasses that need the scroll distance continuously rather than only on
     * state changes.
     */
    protected void onScrolled(int offset) {

    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
}
