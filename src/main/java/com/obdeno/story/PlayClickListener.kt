package com.obdeno.story

import android.view.View

/**
 * Click listener that starts video playback.
 */
internal class PlayClickListener(private val receiver: NetworkChangedReceiver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Passed to the mobile-data dialog; starts the player when chosen.
        receiver.activity.videoPlayer.start()
    }
}
