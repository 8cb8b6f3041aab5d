/*
 * Routes a click through WebSchemeRedirect with the tag's link URL, from the last recorded
 * activity. bindItem attaches it to label-more rows.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.TagData

class TagLinkClickListener(private val data: TagData) : View.OnClickListener {
    override fun onClick(v: View?) {
        WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity, data.tagInfo.linkUrl, true)
    }
}
