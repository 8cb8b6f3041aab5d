package com.obdeno.story

import android.view.View
import com.obdeno.common.widget.SlideUnlockView

/**
 * Listener for the slide-to-unlock gesture in the video player.
 * When unlocked, resets and hides the slide view and unlocks the player.
 */
internal class SlideUnlockCallback(private val activity: VideoDetailActivity) : SlideUnlockView.OnUnLockListener {

    /**
     * Only a completed slide acts. The view is reset before hiding, so it starts from the
     * beginning when shown again.
     */
    override fun onUnLock(progress: Boolean) {
        if (progress) {
            activity.findViewById<SlideUnlockView>(R.id.slideUnlockView)!!.reset()
            activity.findViewById<SlideUnlockView>(R.id.slideUnlockView)!!.setVisibility(View.GONE)
            VideoDetailActivity.unlockPlayer(activity)
        }
    }
}
