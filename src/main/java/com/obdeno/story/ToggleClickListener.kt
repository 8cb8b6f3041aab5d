package com.obdeno.story

import android.view.View

/**
 * Click listener that shows the timer popup.
 */
internal class ToggleClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens the timer popup; this listener holds no state.
        VideoDetailActivity.showTimerPopup(activity)
    }
}
