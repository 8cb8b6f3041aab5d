/*
 * Lazily builds a single RestApi through ApiFactory, using RestCall and the App instance, and
 * returns the cached instance afterwards.
 */
package com.jalmerio.qbstory.model.api

import com.obdeno.common.http.ApiFactory
import com.jalmerio.qbstory.base.view.App

object ApiHelper {
    private var _api: RestApi? = null

    @JvmStatic
    fun getApi(): RestApi? {
        if (_api == null) {
            _api = ApiFactory<RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)
        }
        return _api
    }
}
