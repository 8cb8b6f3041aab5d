package com.jalmerio.qbstory.model.eventbus

/**
 * Result of a QQ share: 0 success, 1 cancelled, 2 failed, as ShareHelper sets it.
 */
class TencentReturnEvent {
    var returnCode = 0
}
