package com.jalmerio.qbstory.model.eventbus

/**
 * Result of a Weibo share; returnCode 0 is success.
 */
class WeiboReturnEvent {
    var returnCode = 0
}
