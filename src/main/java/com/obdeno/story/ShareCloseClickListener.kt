/*
 * Close handler that hides the horizontal share layout with GONE; the !! throws if that view is
 * not found.
 */
package com.obdeno.story

import android.view.View

class ShareCloseClickListener : View.OnClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        activity.findViewById<View>(R.id.share_hori_layout)!!.setVisibility(View.GONE)
    }
}
