/*
 * Shows the player's cover from the mobile-data dialog, but only while playback has not started.
 */
package com.obdeno.story

import android.view.View

internal class ShowCoverClickListener(private val receiver: NetworkChangedReceiver) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!receiver.activity.videoPlayer.isStarted()) {
            receiver.activity.videoPlayer.setCoverVisibility(View.VISIBLE)
        }
    }
}
