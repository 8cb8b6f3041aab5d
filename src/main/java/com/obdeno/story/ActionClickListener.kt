package com.obdeno.story

import android.view.View

/**
 * Click listener that opens the share dialog.
 */
internal class ActionClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // All share logic lives in showShareDialog.
        VideoDetailActivity.showShareDialog(activity)
    }
}
