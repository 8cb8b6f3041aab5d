/*
 * Reports success with no data: the response is run through Gson as Void and the result is passed
 * to the wrapped callback, while failures go only to the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;

final class VoidSuccessCallback extends BaseApiCallback {
    final ApiCallback callBack;
    VoidSuccessCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        Gson gson = new Gson();
        Void v = gson.fromJson(result.toString(), new TypeToken<Void>(){}.getType());
        callBack.success(v);
    }
}
