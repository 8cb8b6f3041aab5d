package com.obdeno.story

import android.media.MediaPlayer

/**
 * Error listener for Android native MediaPlayer.
 */
object PlayerErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning false marks the error unhandled, so MediaPlayer then calls its
        // OnCompletionListener.
        return false
    }
}
