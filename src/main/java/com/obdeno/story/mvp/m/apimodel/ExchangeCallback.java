/*
 * Hands callBack an ExchangeReturn parsed from each successful response. Every other callback
 * event is inherited from ResultCallbackAdapter, which is built around superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.ExchangeReturn;

final class ExchangeCallback extends ResultCallbackAdapter {

    final ApiCallback callBack;

    ExchangeCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;

    }

    @Override
    public void success(Object response) {
        // The anonymous TypeToken subclass carries the target type; for a plain class like this it
        // is the same as ExchangeReturn.class.
        ExchangeReturn er = new Gson().fromJson(response.toString(), new TypeToken<ExchangeReturn>() {}.getType());
        callBack.success(er);
    }
}
