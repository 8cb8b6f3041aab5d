/*
 * Click handler that builds a label-middle scheme link from the tag id, with the URI-encoded name
 * as title, and redirects from the app's last tracked activity.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.TagInfo

internal class TagMiddleClickListener(private val tagInfo: TagInfo) : View.OnClickListener {

    override fun onClick(view: View) {
        var result = "appscheme://app.example/lableMiddle?tid=" + tagInfo.tagId
        // Unlike the category text click, this leaves tagInfo.linkUrl unchanged.
        result += "&title=" + Uri.encode(tagInfo.tagName)

        WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity as Activity, result, true)
    }
}
