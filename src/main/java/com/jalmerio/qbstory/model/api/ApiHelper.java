/*
 * Keeps a single RestApi proxy, built lazily by RestClientFactory from the App context with
 * RestCall as the request class and then reused by callers.
 */
package com.jalmerio.qbstory.model.api;

import com.obdeno.common.http.RestClientFactory;
import com.jalmerio.qbstory.base.view.App;

import org.jetbrains.annotations.Nullable;

public final class ApiHelper {
    public static final ApiHelper INSTANCE = new ApiHelper();
    private ApiHelper() {  //私有化构造函数保证创建该类的新实例不被任意实例化
    }
    private static RestApi _api;
    @Nullable
    public final static RestApi getApi() {
        // The proxy is created on the first call and the same object is returned afterwards.
        if(_api == null) {
            RestClientFactory factory = new RestClientFactory();
            _api = (RestApi) factory.create(App.getInstance(), RestCall.class, RestApi.class);
        }
        return _api;
    }

}
