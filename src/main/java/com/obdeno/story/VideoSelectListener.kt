/*
 * Selects a video by id: the index is always stored, but the video is loaded, and true returned,
 * only when the id differs from the current one.
 */
package com.obdeno.story

import com.obdeno.story.mvp.v.listener.VideoNextListener

class VideoSelectListener : VideoNextListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onSelectVideo(videoId: String, index: Int): Boolean {
        activity.setSelectedIndex(index)
        if (videoId == activity.getVideoId()) {
            return false
        }
        activity.loadVideo(videoId)
        return true
    }
}
