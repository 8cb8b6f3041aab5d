/*
 * Click handler that sends a hot-tag scheme link, built from the tag's id, through the web scheme
 * redirect from the app's last tracked activity.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.TagData
import java.util.HashMap

internal class TagHotClickListener(private val data: TagData) : View.OnClickListener {

    override fun onClick(view: View) {

        val map = HashMap<String, String>()

        // Writes the link into the shared tag object, so later readers of linkUrl see this value.
        data.tagInfo.linkUrl = "appscheme://app.example/lableHotMiddle?id=" + data.tagInfo.id

        WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity as Activity, data.tagInfo.linkUrl, true)
    }
}
