/*
 * Opens LabelListMidActivity from the app's last recorded activity, passing the tag id as a string
 * and the tag name. bindCateTag attaches it.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.view.activity.LabelListMidActivity

class TagLabelClickListener(private val tagInfo: TagInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        LabelListMidActivity.start(App.getInstance().lastActivity,"${tagInfo.tagId}",tagInfo.tagName)
    }
}
