package com.obdeno.story

import android.view.View

/**
 * Click listener that handles the player's lock state.
 */
internal class UnlockClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // All lock and unlock logic lives in handleLockState.
        VideoDetailActivity.handleLockState(activity)
    }
}
