/*
 * Reacts to connectivity broadcasts only while connected and while the activity has a player; when
 * offline it does nothing.
 */
package com.obdeno.story

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obdeno.common.util.NetworkUtil

/**
 * Broadcast receiver for connectivity changes.
 * Pauses playback on a non-wifi connection and resumes it on wifi.
 */
class NetworkChangedReceiver(val activity: VideoDetailActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (NetworkUtil.isConnected(context) && activity.videoPlayer != null) {
            if (!NetworkUtil.isWifi(context)) {
                if (activity.videoPlayer.isPlaying()) {
                    val playListener = PlayClickListener(this)
                    val showCoverListener = ShowCoverClickListener(this)
                    // While playing on mobile data, the dialog gets play and show-cover click
                    // handlers, and playback pauses only when showCacheOrMobileDialog returns
                    // true.
                    if (VideoDetailActivity.showCacheOrMobileDialog(activity, context, playListener, showCoverListener)) {
                        activity.videoPlayer.pause()
                    }
                } else {
                    // When not playing on mobile data, the player is paused without asking.
                    activity.videoPlayer.pause()
                }
            } else if (activity.videoPlayer.isPaused()) {
                activity.videoPlayer.start()
            }
        }
    }
}
