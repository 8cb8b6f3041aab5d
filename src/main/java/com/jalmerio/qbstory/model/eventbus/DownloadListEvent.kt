package com.jalmerio.qbstory.model.eventbus

/**
 * Posted when stories are queued for download; num is how many.
 */
class DownloadListEvent(var num: Int)
