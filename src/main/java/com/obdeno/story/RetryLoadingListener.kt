package com.obdeno.story

import android.view.View
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener

/**
 * Callback for retry loading state in the video detail activity.
 * Handles setting up event listeners on the retry view.
 */
class RetryLoadingListener(val activity: VideoDetailActivity) : OnLoadingAndRetryListener() {

    override fun setEmptyEvent(view: View?) {
        super.setEmptyEvent(view)
    }

    /**
     * Back finishes the activity, and a tap anywhere else on the retry view reloads. A null view
     * is ignored.
     */
    override fun setRetryEvent(view: View?) {
        view?.let {
            it.findViewById<View>(com.jalmerio.story.R.id.back)!!.setOnClickListener(BackClickListener(this))
            it.setOnClickListener(RetryClickListener(this))
        }
    }
}
