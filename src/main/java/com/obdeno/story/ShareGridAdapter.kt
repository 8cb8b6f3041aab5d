/*
 * Grid adapter that shows each ShareChannel from the given list as an icon and a label, and reuses
 * recycled item views.
 */
package com.obdeno.story

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.widget.ViewHolder
import com.jalmerio.story.R

internal class ShareGridAdapter : BaseAdapter {
    private val activity: VideoDetailActivity
    private val shareList: ArrayList<ShareChannel>

    constructor(activity: VideoDetailActivity, shareList: ArrayList<ShareChannel>) {
        this.activity = activity
        this.shareList = shareList
    }

    override fun getCount(): Int {
        return shareList.size
    }

    override fun getItem(position: Int): Any {
        return shareList.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0, whatever its position.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val sc = shareList.get(position)
        var convertView = convertView
        // A view is inflated only when no recycled one is passed in; either way it is refilled
        // below.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.adapter_share_grid_item, null)
        }
        // The casts require img to be an ImageView and textView a TextView in
        // adapter_share_grid_item.
        val imageView = ViewHolder.get(convertView, R.id.img) as ImageView
        val textView = ViewHolder.get(convertView, R.id.textView) as TextView
        // Icon and label are both resource ids taken from the channel, so each bind overwrites
        // what a recycled view showed.
        imageView.setImageResource(sc.iconRes)
        textView.setText(sc.nameRes)
        return convertView
    }
}
