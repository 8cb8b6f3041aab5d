/*
 * Switches the detail screen's layout when the player enters or leaves fullscreen. Entering hides
 * the comment bar and tool bar and shows the lock icon and fullscreen title. Leaving first removes
 * pending control messages, then restores the tool bar and title bar and hides every
 * fullscreen-only view.
 */
package com.obdeno.story

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvazo.pulltorefresh.PullableRecyclerView
import com.obdeno.common.util.Logger
import com.obdeno.common.media.FullscreenCallback
import com.obdeno.common.media.VideoPlayer
import com.obdeno.common.widget.SlideUnlockView

internal class FullscreenChangeListener(private val activity: VideoDetailActivity) : FullscreenCallback {

    override fun onFullscreenChanged(player: VideoPlayer?, isFullscreen: Boolean) {
        Logger.d("fullscreen = $isFullscreen")
        if (isFullscreen) {
            // INVISIBLE rather than GONE keeps the comment bar's space in the layout.
            activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.setVisibility(View.INVISIBLE)
            activity.findViewById<LinearLayout>(R.id.llToolButtom)!!.setVisibility(View.GONE)
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.VISIBLE)
            activity.findViewById<TextView>(R.id.video_title_full)!!.setVisibility(View.VISIBLE)
        } else {
            Logger.d("video msg from fullScreendChanged")
            // Pending control messages are removed before the views are reset, so the fullscreen
            // hide and lock timers do not carry over.
            VideoDetailActivity.removeControlMessages(activity)
            activity.findViewById<LinearLayout>(R.id.llToolButtom)!!.setVisibility(View.VISIBLE)
            // The lock icon gets its unlocked image back before it is hidden, so the next
            // fullscreen entry starts with it unlocked.
            activity.findViewById<ImageView>(R.id.lockImg)!!.setImageResource(com.jalmerio.story.R.mipmap.video_unlock3x)
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.GONE)
            activity.findViewById<RelativeLayout>(R.id.titleLayout)!!.setVisibility(View.VISIBLE)
            activity.findViewById<PullableRecyclerView>(R.id.fullscreenRecycleView)!!.setVisibility(View.GONE)
            activity.findViewById<SlideUnlockView>(R.id.slideUnlockView)!!.setVisibility(View.GONE)
            activity.findViewById<TextView>(R.id.video_title_full)!!.setVisibility(View.INVISIBLE)
        }
    }
}
