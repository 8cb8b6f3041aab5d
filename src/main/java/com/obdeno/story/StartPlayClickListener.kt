/*
 * Play handler that hides the cover and then loads the video source: the local file path when one
 * is set, otherwise setVideoURI(null).
 */
package com.obdeno.story

import android.text.TextUtils
import android.view.View
import com.obdeno.common.util.Logger

class StartPlayClickListener : View.OnClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        activity.getVideoPlayer().setCoverVisibility(View.GONE)
        // isEmpty treats a null path and an empty path alike.
        if (TextUtils.isEmpty(activity.getLocalFilePath())) {
            activity.getVideoPlayer().setVideoURI(null)
        } else {
            Logger.log("startPlayOrBlockOrError mPlayer.start() = ")
            activity.getVideoPlayer().setVideoPath(activity.getLocalFilePath())
        }
    }
}
