/*
 * Share item callback: choosing any channel, including null, only calls setEventEnabled(false) on
 * the activity, and the channel is not used.
 */
package com.obdeno.story

import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper

class PopupDismissListener : ShareHelper.OnShareItemClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onItemClick(channel: ShareChannel?) {
        activity.setEventEnabled(false)
    }
}
