package com.jalmerio.qbstory.base.model.eventbus

/**
 * Posted when the "play only on wifi" setting is changed from outside the settings screen.
 */
class WifiPlayStatusChangeEvent
