package com.obdeno.common.media;

/**
 * The play button was pressed while the player has no source yet (or after an error), so the
 * screen decides what to play.
 */
public interface OnPlaySelectListener {
    void onPlaySelect();
}
