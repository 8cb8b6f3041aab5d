/*
 * Runs on the UI thread when playback stops: it pauses through the activity, then shows the
 * player's cover.
 */
package com.obdeno.story

import android.view.View

/**
 * Stop playback runnable for UI thread.
 */
internal class PlaybackStopRunnable(private val callback: PlaybackCallback) : Runnable {
    override fun run() {
        VideoDetailActivity.pausePlayback(callback.activity)
        callback.activity.videoPlayer.setCoverVisibility(View.VISIBLE)
    }
}
