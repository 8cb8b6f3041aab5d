/*
 * Callbacks an audio player screen implements to show loading, track info, play or pause state,
 * and errors.
 */
package com.jalmerio.qbstory.view.activity

import com.jalmerio.qbstory.model.audio.StoryAudioInfo

interface AudioPlayerView2 {

    fun showLoading()

    fun showAudioInfo(audioInfo: StoryAudioInfo?)

    fun setPlaying(playing: Boolean)

    fun showError()
}
