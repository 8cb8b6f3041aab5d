/*
 * Reacts to the player showing or hiding its controls and to its lock prompt. In fullscreen it
 * toggles the title bar and lock icon and keeps the fullscreen list hidden. It also chains timers
 * through VideoDetailActivity: hiding schedules the auto-lock, and showing schedules the next
 * hide. Outside fullscreen, only the share button follows the controls' visibility.
 */
package com.obdeno.story

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.syvazo.pulltorefresh.PullableRecyclerView
import com.obdeno.common.util.Logger
import com.obdeno.common.media.ControlVisibilityCallback
import com.obdeno.common.widget.SlideUnlockView

/**
 * Controls visibility callback that manages the title bar, lock image,
 * fullscreen recycler view, and auto-lock timers.
 */
class ControlVisibilityListener(private val activity: VideoDetailActivity) : ControlVisibilityCallback {

    override fun onHideControls() {
        if (activity.videoPlayer.isFullScreen()) {
            activity.findViewById<RelativeLayout>(R.id.titleLayout)!!.setVisibility(View.INVISIBLE)
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.GONE)
            Logger.d("video onHide locakImg " + activity.findViewById<ImageView>(R.id.lockImg)!!.getVisibility())
            activity.findViewById<PullableRecyclerView>(R.id.fullscreenRecycleView)!!.setVisibility(View.GONE)
            VideoDetailActivity.scheduleAutoLock(activity)
        } else {
            VideoDetailActivity.updateShareButton(activity, false)
        }
    }

    override fun onShowControls() {
        if (activity.videoPlayer.isFullScreen()) {
            activity.findViewById<RelativeLayout>(R.id.titleLayout)!!.setVisibility(View.VISIBLE)
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.VISIBLE)
            // Showing the controls restarts the hide timer, so in fullscreen they disappear again
            // unless the queued message is removed first.
            activity.findViewById<PullableRecyclerView>(R.id.fullscreenRecycleView)!!.setVisibility(View.GONE)
            VideoDetailActivity.scheduleHideControls(activity)
        } else {
            VideoDetailActivity.updateShareButton(activity, true)
        }
    }

    /**
     * Acts only in fullscreen. It replaces a visible unlock slider with the lock icon and then
     * schedules the hide, whose handling queues the auto-lock again.
     */
    override fun onShowLock() {
        if (activity.videoPlayer.isFullScreen()) {
            if (activity.findViewById<SlideUnlockView>(R.id.slideUnlockView)!!.getVisibility() == View.VISIBLE) {
                activity.findViewById<SlideUnlockView>(R.id.slideUnlockView)!!.setVisibility(View.GONE)
            }
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.VISIBLE)
            Logger.d("video setOnControlClickListener onShowLock " + activity.findViewById<ImageView>(R.id.lockImg)!!.getVisibility())
            VideoDetailActivity.scheduleHideControls(activity)
        }
    }
}
