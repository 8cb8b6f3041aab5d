package com.obdeno.story

import android.view.View

/**
 * Click listener for the comment send button.
 * Sends the comment text.
 */
internal class LikeClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Sends the comment input; no like request is made here.
        VideoDetailActivity.sendComment(activity)
    }
}
