package com.obdeno.story

import com.jalmerio.qbstory.model.audio.TimerManager
import com.obdeno.story.mvp.v.PlayTimerHolder
import com.obdeno.story.view.VideoTimerListPopup

class TimerItemClickListener : VideoTimerListPopup.OnTimerItemClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onItemClick(type: TimerManager.Type, position: Int) {
        // TimerManager.Type.NOME cancels the timer; any other type starts one. The button is refreshed in
        // both cases.
        when (type) {
            TimerManager.Type.NOME -> PlayTimerHolder.cancelTimer()
            else -> PlayTimerHolder.startTimer(type, position)
        }
        activity.updateTimerButton()
    }
}
