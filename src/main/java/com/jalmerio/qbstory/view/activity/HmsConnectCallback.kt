/*
 * Supplies a single shared connect handler that ignores the connection result code.
 */
package com.jalmerio.qbstory.view.activity

import com.huawei.android.hms.agent.common.handler.ConnectHandler

internal object HmsConnectCallback : ConnectHandler {
    override fun onConnect(rst: Int) {}
}
