/*
 * Network-permission callback: once allowed, it queues a download of the current video with
 * StoryDownloadManager. A denial does nothing.
 */
package com.obdeno.story

import com.jalmerio.qbstory.model.download.StoryDownloadManager
import com.obdeno.common.util.NetworkCallback
import com.obdeno.common.util.JsonUtil
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn

class DownloadCallback : NetworkCallback {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onAllowed() {
        activity.showToast("正在下载")
        val localFilePath = activity.getLocalFilePath()
        val videoId = activity.getVideoId()
        val videoInfo = activity.getVideoInfo()
        // The whole video info is serialized to JSON as VideoInfoReturn and passed along with the
        // separate fields.
        val payload = JsonUtil.toJson(videoInfo, VideoInfoReturn::class.java)
        // Safe calls leave each field null, rather than throwing, when the video info, its video
        // or its anchor is missing.
        val coverUrl = videoInfo?.video?.coverUrl
        val title = videoInfo?.video?.title
        val userNick = videoInfo?.anchor?.userNick
        val videoLen = videoInfo?.video?.videoLen
        StoryDownloadManager.startVideoDownload(localFilePath, videoId, payload, coverUrl, title, userNick, videoLen)
    }

    override fun onDenied() {

    }
}
