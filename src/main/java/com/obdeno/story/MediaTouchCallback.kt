package com.obdeno.story

import com.obdeno.common.util.Logger
import com.obdeno.common.media.MediaTouchListener

/**
 * Listener for media player touch events.
 * Stops the control timers on touch start and restarts them in fullscreen on touch end.
 */
class MediaTouchCallback(private val activity: VideoDetailActivity) : MediaTouchListener {

    override fun onTouchStart() {
        Logger.d("video msg from onTouchStart")
        // Pending control messages are cancelled so no timer fires during a touch.
        VideoDetailActivity.removeControlMessages(activity)
    }

    override fun onTouchEnd() {
        // Outside fullscreen the hide timer is not restarted.
        if (activity.videoPlayer.isFullScreen()) {
            VideoDetailActivity.scheduleHideControls(activity)
        }
    }
}
