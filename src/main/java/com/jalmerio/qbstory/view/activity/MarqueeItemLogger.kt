/*
 * Marquee item click listener that only writes the clicked position to the debug log.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.obdeno.common.util.LogUtil
import com.obdeno.common.widget.marquee.MarqueeView

internal class MarqueeItemLogger : MarqueeView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        LogUtil.debug("position=$position")
    }
}
