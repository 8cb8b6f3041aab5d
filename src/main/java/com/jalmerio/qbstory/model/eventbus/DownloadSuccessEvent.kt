package com.jalmerio.qbstory.model.eventbus

/**
 * Posted when a story download finishes; version is the downloaded version id.
 */
class DownloadSuccessEvent {
    var version: String = ""
}
