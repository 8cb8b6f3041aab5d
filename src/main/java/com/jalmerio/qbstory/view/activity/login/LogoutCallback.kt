package com.jalmerio.qbstory.view.activity.login

import com.obdeno.common.http.ApiCallback

/**
 * The logout response is not used; success only forwards to an empty handler.
 */
class LogoutCallback : ApiCallback() {

    public override fun success(v: Any?) {
       // The cast holds only for a null payload; any other value throws ClassCastException.
       onLogoutSuccess(v as Void?)
    }

    fun onLogoutSuccess(v : Void?) {

    }


}
