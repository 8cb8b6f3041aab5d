/*
 * Handles taps on entries of the video list. It always cancels pending control messages first.
 * When the tapped video differs from the current one, it marks that video selected, loads it and
 * schedules the controls to hide again.
 */
package com.obdeno.story

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obdeno.common.util.Logger
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn

class VideoItemClickListener : OnItemChildClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Logger.log("video msg from onSimpleItemClild")
        activity.removeControlMessages()
        val item = adapter.getData().get(position) as VideoInfoReturn.CateVideoListBean
        // The numeric id is turned into a String for the comparison, so tapping the video already
        // playing only cancels the messages.
        if (item.videoId.toString() != activity.getVideoId()) {
            activity.setSelectedIndex(position)
            activity.loadVideo(item.videoId.toString())
            activity.scheduleHideControls()
        }
    }
}
