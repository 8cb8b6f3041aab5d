/*
 * ApiCallback for a response with no body, passing each success result on to onLogoutSuccess.
 */
package com.jalmerio.qbstory.view.activity.login

import com.obdeno.common.http.ApiCallback

class LogoutCallback : ApiCallback<Void>() {

    public override fun success(v: Void?) {
       onLogoutSuccess(v)
    }

    /**
     * The value is Void?, so the only value it can carry is null.
     */
    fun onLogoutSuccess(v : Void?) {

    }


}
