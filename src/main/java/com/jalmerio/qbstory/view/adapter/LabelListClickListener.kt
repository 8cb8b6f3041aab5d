/*
 * Click handler that opens the label list screen from the app's last tracked activity. It passes
 * the tag id as a string and the tag name.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.view.activity.LabelListMidActivity

class LabelListClickListener(val tagInfo: TagInfo) : View.OnClickListener {

    override fun onClick(view: View) {
        LabelListMidActivity.start(App.getInstance().lastActivity,"" + tagInfo.getTagId(), tagInfo.getTagName())

    }
}
