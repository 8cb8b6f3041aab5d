/*
 * Connects the player's completion events to the activity. Progress updates are ignored, and a
 * request for the next video calls VideoDetailActivity.playNextVideo.
 */
package com.obdeno.story

import com.obdeno.common.util.Logger
import com.obdeno.common.media.PlayerCompletionListener
import com.obdeno.common.media.VideoPlayer

/**
 * Player completion listener that triggers auto-play to next video.
 */
class NextVideoPlayerListener(private val activity: VideoDetailActivity) : PlayerCompletionListener {

    override fun onPlayerProgress(player: VideoPlayer?, progress: Int) {
    }

    override fun onNextVideoRequested() {
        Logger.d("video play  getNextVideo ")
        VideoDetailActivity.playNextVideo(activity)
    }
}
