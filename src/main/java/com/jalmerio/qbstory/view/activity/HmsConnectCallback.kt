package com.jalmerio.qbstory.view.activity

import com.huawei.android.hms.agent.common.a.b_2

internal object HmsConnectCallback : b_2 {
    /**
     * The connection result is ignored; nothing in the launch waits on it.
     */
    override fun a(rst: Int) {}
}
