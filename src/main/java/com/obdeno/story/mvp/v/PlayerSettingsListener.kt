package com.obdeno.story.mvp.v

/**
 * Told by PlayTimerHolder when the sleep timer changes (set, cancelled, or a countdown tick) and when
 * it runs out.
 */
interface PlayerSettingsListener {
    fun onTimerChanged()

    fun onTimeUp()
}
