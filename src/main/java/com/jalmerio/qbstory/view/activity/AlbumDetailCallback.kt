package com.jalmerio.qbstory.view.activity

import com.obdeno.common.http.ApiCallback

internal class AlbumDetailCallback : ApiCallback() {

    override fun success(data: Any?) {
        // A null payload passes the cast, but a non-string one throws ClassCastException.
        handleResult(data as String?)
    }

    fun handleResult(data: String?) {
    }
}
