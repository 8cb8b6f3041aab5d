/*
 * Task that hides the player's cover and then starts playback, in that order, on the given
 * activity's video player.
 */
package com.obdeno.story

import android.view.View

class CoverShowRunnable : Runnable {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun run() {
        activity.getVideoPlayer().setCoverVisibility(View.GONE)
        activity.getVideoPlayer().play()
    }
}
