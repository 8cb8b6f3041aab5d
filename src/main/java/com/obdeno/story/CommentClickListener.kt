/*
 * Forwards each click to VideoDetailActivity.toggleLike with the activity it was built with.
 */
package com.obdeno.story

import android.view.View

internal class CommentClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        VideoDetailActivity.toggleLike(activity)
    }
}
