/*
 * Runs the fullscreen control timers as Handler messages, matching each what code against
 * VideoDetailActivity.timingConfig. A hide message clears the unlock slider, lock icon and
 * fullscreen list and then queues the auto-lock step. A lock message locks the player, and a
 * show-lock message brings back the lock icon. Any other code is ignored.
 */
package com.obdeno.story

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.syvazo.pulltorefresh.PullableRecyclerView
import com.obdeno.common.util.Logger
import com.obdeno.common.widget.SlideUnlockView

/**
 * Handles control visibility messages (auto-hide timer, lock timer)
 * via a Handler.
 */
class ControlMessageHandler(private val activity: VideoDetailActivity) : Handler() {

    override fun handleMessage(msg: Message) {
        if (msg.what == VideoDetailActivity.timingConfig.msgHideControls()) {
            activity.findViewById<SlideUnlockView>(R.id.slideUnlockView)!!.setVisibility(View.GONE)
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.GONE)
            Logger.d("video handleMessage locakImg " + activity.findViewById<ImageView>(R.id.lockImg)!!.getVisibility())
            activity.findViewById<PullableRecyclerView>(R.id.fullscreenRecycleView)!!.setVisibility(View.GONE)
            // Hiding chains into scheduleAutoLock, so each hide starts the countdown towards the
            // lock message.
            VideoDetailActivity.scheduleAutoLock(activity)
        } else if (msg.what == VideoDetailActivity.timingConfig.msgLock()) {
            VideoDetailActivity.lockPlayer(activity)
        } else if (msg.what == VideoDetailActivity.timingConfig.msgShowLock()) {
            activity.findViewById<ImageView>(R.id.lockImg)!!.setVisibility(View.VISIBLE)
        }
    }
}
