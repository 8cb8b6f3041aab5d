package com.obdeno.story

import com.obdeno.story.mvp.v.PlayerSettingsListener

/**
 * Playback settings listener for handling UI-level playback actions.
 */
class PlaybackCallback(val activity: VideoDetailActivity) : PlayerSettingsListener {

    override fun onPlaybackStopped() {
        // View changes must run on the UI thread, so the stop is posted there.
        activity.runOnUiThread(PlaybackStopRunnable(this))
    }
}
