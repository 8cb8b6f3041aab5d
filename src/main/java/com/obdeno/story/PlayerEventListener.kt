package com.obdeno.story

import com.obdeno.common.media.PlayerStateListener

/**
 * Player state listener that handles prepared, completed, and error events.
 */
class PlayerEventListener(private val activity: VideoDetailActivity) : PlayerStateListener {

    override fun onPrepared() {
        VideoDetailActivity.showFullscreenList(activity)
    }

    /**
     * A finished video and an error each call playNextVideo. Both first
     * schedule hiding the controls.
     */
    override fun onPlayFinished() {
        VideoDetailActivity.scheduleHideControls(activity)
        VideoDetailActivity.playNextVideo(activity)
    }

    override fun onPlayError() {
        VideoDetailActivity.scheduleHideControls(activity)
        VideoDetailActivity.playNextVideo(activity)
    }
}
