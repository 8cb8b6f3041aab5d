/*
 * Logs the result code of each app update check at debug level.
 */
package com.jalmerio.qbstory.view.activity

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler
import com.obdeno.common.util.LogUtil

internal class HmsUpdateCallback : CheckUpdateHandler {
    override fun onResult(rst: Int) {
        LogUtil.d("check app update rst:" + rst)
    }
}
