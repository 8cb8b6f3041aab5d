package com.obdeno.common.media;

/**
 * The list button of the full screen control bar.
 */
public interface OnControlClickListener {
    void onListClick();
}
