package com.obdeno.story

import android.view.View

/**
 * Click listener that updates the video info.
 */
internal class ShareClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Calls updateVideoInfo; no share action happens here.
        VideoDetailActivity.updateVideoInfo(activity)
    }
}
