/*
 * Global layout listener that swaps the comment edit bar and the bottom tool bar, based on the gap
 * between the edit bar's bottom and the screen bottom. The gap is stored on the activity with
 * setPendingIndex and read back at once. Nothing changes while the player is full screen.
 */
package com.obdeno.story

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

class LayoutChangeListener : ViewTreeObserver.OnGlobalLayoutListener {
    internal val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onGlobalLayout() {
        if (!activity.getVideoPlayer().isFullScreen()) {
            // Space left below the comment edit bar; a large value means it was pushed up
            activity.setPendingIndex(com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig.HEIGHT - activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.getY().toInt() - activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.getHeight() - com.obdeno.common.util.ScreenUtil.getStatusBarHeight(activity))
            // For example, screen height 2000, bar top 1400, bar height 100 and status bar 60 give
            // 2000 − 1400 − 100 − 60 = 440. That is above 300, so the edit bar is shown.
            if (activity.getPendingIndex() > 300) {
                activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.setVisibility(View.VISIBLE)
                // A touch handler is attached only while the bar is shown; the other branch clears
                // it.
                activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.setOnTouchListener(CommentEditTouchListener(this))
                activity.findViewById<LinearLayout>(R.id.llToolButtom)!!.setVisibility(View.INVISIBLE)
            } else {
                activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.setVisibility(View.INVISIBLE)
                activity.findViewById<LinearLayout>(R.id.llToolButtom)!!.setVisibility(View.VISIBLE)
                activity.findViewById<RelativeLayout>(R.id.llCommentEditButtom)!!.setOnTouchListener(null)
            }
        }
    }
}
