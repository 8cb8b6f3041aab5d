package com.obdeno.common.media;

/**
 * Told of every touch on the player's picture, so the screen can restart its hide and lock timers.
 */
public interface OnUiTouchListener {
    void onUiTouch();
}
