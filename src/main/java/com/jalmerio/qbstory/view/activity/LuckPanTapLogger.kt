/*
 * Click listener that only writes a debug log line when the wheel is tapped.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.obdeno.common.util.LogUtil

internal object LuckPanTapLogger : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtil.debug("luckpan=")
    }
}
