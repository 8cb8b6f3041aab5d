package com.obdeno.story

import android.view.View

/**
 * Click listener for the retry view.
 * Reloads video info for the current video.
 */
internal class RetryClickListener(private val retry: RetryLoadingListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reloads with the refresh flag set; getVideoId2 must not return null here.
        VideoDetailActivity.loadVideo(retry.activity, VideoDetailActivity.getVideoId2(retry.activity)!!, true)
    }
}
