/*
 * Passes the result of a successful request to callBack as a value typed Void rather than a bean.
 * Every other event is left to ResultCallbackAdapter and superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;

final class VoidAltCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    VoidAltCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        Void v = new Gson().fromJson(response.toString(), new TypeToken<Void>() {}.getType());
        callBack.success(v);
    }
}
