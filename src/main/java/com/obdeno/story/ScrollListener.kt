/*
 * Ties the auto-hide of the player controls to list scrolling. Pending control messages are
 * removed while the list moves, and the hide is scheduled again once it settles.
 */
package com.obdeno.story

import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.Logger

class ScrollListener : RecyclerView.OnScrollListener {
    private val activity: VideoDetailActivity


    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Logger.log("video msg from onScrollStateChanged " + newState)
        // Any state other than idle cancels pending control messages; only idle reschedules the
        // hide.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.scheduleHideControls()
        } else {
            Logger.log("video msg from onScrollStateChanged")
            activity.removeControlMessages()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Logger.log("video msg from onScrolled dx=" + dx + "--dy =" + dy)
        // Only rightward scrolls (dx > 0) cancel here; other movement relies on the state callback
        // above.
        if (dx > 0) {
            activity.removeControlMessages()
        }
    }
}
