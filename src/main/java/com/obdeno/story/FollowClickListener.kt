package com.obdeno.story

import android.view.View

/**
 * Click listener that focuses the comment input field.
 */
internal class FollowClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only moves focus to the comment input; no follow request is sent here.
        VideoDetailActivity.focusCommentInput(activity)
    }
}
