package com.obdeno.story.mvp.v

import android.os.Handler
import android.os.Looper
import com.jalmerio.qbstory.model.audio.TimerManager

/**
 * Sleep timer of the video screen. TIME stops playback after the chosen minutes, NUM after the
 * chosen number of videos (each start counts one through canPlay), NOME is off. Once it runs out,
 * isTimeUp stays true until a new timer is set or the timer is cancelled.
 */
object PlayTimerHolder {

    /** Callers written as PlayTimerHolder.instance reach the same holder. */
    val instance: PlayTimerHolder
        get() = this

    var type: TimerManager.Type = TimerManager.Type.NOME
        private set
    /** The number of videos for NUM, else 0. */
    var data: Int = 0
        private set
    /** The minutes for TIME, else 0. */
    var time: Int = 0
        private set

    private var played = 0
    private var endAtMillis = 0L
    private var timeUp = false
    private var listener: PlayerSettingsListener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            if (type != TimerManager.Type.TIME) {
                return
            }
            if (System.currentTimeMillis() >= endAtMillis) {
                finish()
            } else {
                listener?.onTimerChanged()
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun setTimerListener(listener: PlayerSettingsListener?) {
        this.listener = listener
    }

    /**
     * For TIME, value is minutes; for NUM, a number of videos. NOME cancels.
     */
    fun startTimer(type: TimerManager.Type, value: Int) {
        if (type == TimerManager.Type.NOME) {
            cancelTimer()
            return
        }
        handler.removeCallbacks(tick)
        this.type = type
        timeUp = false
        played = 0
        data = if (type == TimerManager.Type.NUM) value else 0
        time = if (type == TimerManager.Type.TIME) value else 0
        if (type == TimerManager.Type.TIME) {
            endAtMillis = System.currentTimeMillis() + value * 60_000L
            handler.postDelayed(tick, 1000)
        }
        listener?.onTimerChanged()
    }

    fun cancelTimer() {
        handler.removeCallbacks(tick)
        type = TimerManager.Type.NOME
        data = 0
        time = 0
        played = 0
        timeUp = false
        listener?.onTimerChanged()
    }

    fun isTimeUp(): Boolean = timeUp

    /** The popup shows no row as chosen once the timer has stopped playback. */
    fun isStopped(): Boolean = timeUp

    fun isTimerOn(): Boolean = type != TimerManager.Type.NOME && !timeUp

    /**
     * Asked before each video starts. With NUM, each allowed start counts one video; the start
     * after the last one is refused and ends the timer.
     */
    fun canPlay(): Boolean {
        if (timeUp) {
            return false
        }
        if (type != TimerManager.Type.NUM) {
            return true
        }
        if (played < data) {
            played++
            listener?.onTimerChanged()
            return true
        }
        finish()
        return false
    }

    /** "mm:ss" left for TIME, videos left for NUM, else the button's plain label. */
    fun getTimerText(): String {
        if (!isTimerOn()) {
            return "定时"
        }
        if (type == TimerManager.Type.NUM) {
            return "剩" + (data - played) + "集"
        }
        val seconds = Math.max(0L, (endAtMillis - System.currentTimeMillis()) / 1000)
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /** The screen is closing: the timer ends with it. */
    fun release() {
        handler.removeCallbacks(tick)
        listener = null
        type = TimerManager.Type.NOME
        data = 0
        time = 0
        played = 0
        timeUp = false
    }

    private fun finish() {
        handler.removeCallbacks(tick)
        timeUp = true
        listener?.onTimeUp()
        listener?.onTimerChanged()
    }
}
