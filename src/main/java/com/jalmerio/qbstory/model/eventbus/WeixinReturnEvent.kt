package com.jalmerio.qbstory.model.eventbus

/**
 * Result of a WeChat share or pay callback; returnCode is the SDK's errCode (0 is success).
 */
class WeixinReturnEvent {
    var returnCode = 0
}
