/*
 * Share grid item handler: it hides the share layout, calls setEventEnabled(false), then passes
 * the tapped channel to the share dialog if one exists.
 */
package com.obdeno.story

import android.view.View
import android.widget.AdapterView
import com.obdeno.common.share.ShareChannel

class ShareItemClickListener : AdapterView.OnItemClickListener {
    private val activity: VideoDetailActivity
    private val shareList: ArrayList<ShareChannel>

    internal constructor(activity: VideoDetailActivity, shareList: ArrayList<ShareChannel>) {
        this.activity = activity
        this.shareList = shareList
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.findViewById<View>(R.id.share_hori_layout)!!.setVisibility(View.GONE)
        activity.setEventEnabled(false)
        // position is used as an index into shareList, so it must match the order of the list the
        // grid shows.
        val sc = shareList.get(position)
        val listener = activity.getShareDialog()
        listener?.share(sc)
    }
}
