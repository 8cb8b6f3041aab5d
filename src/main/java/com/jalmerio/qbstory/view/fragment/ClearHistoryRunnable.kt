/*
 * Posts the clear-play-history refresh command on the default EventBus each time it runs.
 */
package com.jalmerio.qbstory.view.fragment

import com.jalmerio.qbstory.model.eventbus.CmdEvent
import de.greenrobot.event.EventBus

internal object ClearHistoryRunnable : Runnable{
    override fun run() {
        EventBus.getDefault().post(CmdEvent.REFRESH_CLEAR_PLAY_HISTORY_LIST)
    }
}
