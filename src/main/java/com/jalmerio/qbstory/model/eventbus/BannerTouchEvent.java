/*
 * Carries one flag telling whether a touch is down; it is false until set.
 */
package com.jalmerio.qbstory.model.eventbus;

public class BannerTouchEvent {
    private boolean isTouchDown;

    public boolean isTouchDown() {
        return isTouchDown;
    }

    public void setTouchDown(boolean touchDown) {
        isTouchDown = touchDown;
    }
}
