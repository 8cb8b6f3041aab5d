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
     * A finished video calls playPreviousVideo and an error calls playNextVideo. Both first
     * schedule hiding the controls.
     */
    override fun onPlayFinished() {
        VideoDetailActivity.scheduleHideControls(activity)
        VideoDetailActivity.playPreviousVideo(activity)
    }

    override fun onPlayError() {
        VideoDetailActivity.scheduleHideControls(activity)
        VideoDetailActivity.playNextVideo(activity)
    }
}
