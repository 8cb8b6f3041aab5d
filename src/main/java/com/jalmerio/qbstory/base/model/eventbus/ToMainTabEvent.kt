package com.jalmerio.qbstory.base.model.eventbus

/**
 * Asks the main screen to switch to the tab at index.
 */
class ToMainTabEvent(var index: Int)
