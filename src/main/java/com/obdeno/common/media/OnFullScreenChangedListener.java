/*
 * VideoPlayer calls it after each real change of full screen, passing the new state.
 */
package com.obdeno.common.media;

public interface OnFullScreenChangedListener {
    void onFullScreenChanged(boolean isFullScreen);
}
