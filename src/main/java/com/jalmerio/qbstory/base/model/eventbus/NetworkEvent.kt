package com.jalmerio.qbstory.base.model.eventbus

/**
 * Posted when the network type changes.
 */
class NetworkEvent(var netState: NetState) {
    enum class NetState { wifi, _2g, _3g, _4g, unknown, unnetwork }
}
