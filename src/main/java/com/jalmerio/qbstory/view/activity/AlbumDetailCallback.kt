package com.jalmerio.qbstory.view.activity

import com.obdeno.common.http.ApiCallback

internal class AlbumDetailCallback : ApiCallback<String>() {

    override fun success(data: String?) {
        // The payload is handed on as it came, null included.
        handleResult(data)
    }

    fun handleResult(data: String?) {
    }
}
