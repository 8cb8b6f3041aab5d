/*
 * Handles marquee item taps by only logging the tapped position; no position triggers any other
 * action.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.obdeno.common.util.LogUtil
import com.obdeno.common.widget.marquee.MarqueeView

class MarqueeItemClickListener : MarqueeView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
        when (position) {
            else -> LogUtil.debug("position=$position")
        }
    }
}
