/*
 * Handles taps on the cover play button. When the play timer has not run out and the activity is
 * resuming after a pause, it hides the cover and starts playback 500 ms later through
 * CoverPlayRunnable. Every other case goes to startPlayOrBlock(activity, true).
 */
package com.obdeno.story

import android.view.View
import com.obdeno.common.util.Logger
import com.obdeno.story.mvp.v.PlayTimerHolder

class CoverPlayClickListener : View.OnClickListener {
    /**
     * Internal so that CoverPlayRunnable can reach the player through its owner.
     */
    internal val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        Logger.log("video  mCoverPlayButton click ")
        if (!PlayTimerHolder.isTimeUp()) {
            if (activity.isResumeAfterPause) {
                Logger.log("video  onResume")
                activity.getVideoPlayer().setCoverVisibility(View.GONE)
                activity.getVideoPlayer().postDelayed(CoverPlayRunnable(this), 500)
            } else {
                activity.startPlayOrBlock(activity, true)
            }
        } else {
            activity.startPlayOrBlock(activity, true)
        }
    }
}
