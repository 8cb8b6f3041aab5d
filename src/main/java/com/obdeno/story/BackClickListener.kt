package com.obdeno.story

import android.view.View

/**
 * Click listener for the back button in the retry/error view.
 */
internal class BackClickListener(private val retry: RetryLoadingListener) : View.OnClickListener {
    /**
     * Finishes the activity owned by the retry listener, leaving the screen.
     */
    override fun onClick(v: View?) {
        retry.activity.finish()
    }
}
