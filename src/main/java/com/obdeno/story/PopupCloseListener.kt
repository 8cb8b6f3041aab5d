/*
 * Dismiss callback for the comment popup; it marks the popup as no longer shown on the activity.
 */
package com.obdeno.story

import com.obdeno.common.popup.base.OnDismissListener

class PopupCloseListener : OnDismissListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onDismiss() {
        activity.setCommentPopupShown(false)
    }
}
