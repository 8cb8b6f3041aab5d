package com.jalmerio.qbstory.base.model.eventbus

/**
 * Posted when the red point (notice) data changes; receivers read RedPointControlManager.
 */
class AllNoticeEvent
