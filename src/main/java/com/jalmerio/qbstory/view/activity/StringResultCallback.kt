/*
 * Treats each successful API result as a nullable String and passes it to handleResult.
 */
package com.jalmerio.qbstory.view.activity

import com.obdeno.common.http.ApiCallback

/**
 * 将回调结果作为String处理.
 */
class StringResultCallback : ApiCallback<Any>() {

    override fun success(t: Any?) {
        // A null result passes through, but a non-String result throws ClassCastException here.
        handleResult(t as String?)
    }
    fun handleResult(result: String?) {
    }
}
