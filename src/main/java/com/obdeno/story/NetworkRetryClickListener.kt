/*
 * Retry handler. With a network available, it shows the player's loading state and restarts
 * playback with the clicked view's context. Otherwise it shows the player's error state and a
 * toast.
 */
package com.obdeno.story

import com.obdeno.common.util.ToastUtil
import android.view.View
import com.obdeno.common.util.NetworkUtil

class NetworkRetryClickListener : View.OnClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onClick(v: View) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.getVideoPlayer().showLoading()
            activity.startPlayback(v.context)
        } else {
            activity.getVideoPlayer().showError()
            ToastUtil.show("网络异常，请确保你的网络可用")
        }
    }
}
