package com.obdeno.story

import android.view.View

/**
 * Leaves fullscreen, or closes the activity when not in fullscreen.
 */
internal class LockClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Acts as back: it leaves fullscreen first, and finishes the activity only when not in
        // fullscreen.
        if (activity.videoPlayer.isFullScreen()) {
            activity.videoPlayer.setFullScreen(false)
        } else {
            activity.finish()
        }
    }
}
