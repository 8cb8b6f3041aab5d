/*
 * Parses a successful raw result into a DelMyCouponReturn with Gson and forwards it to callBack.
 * Start and error come unchanged from ResultCallbackAdapter.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.DelMyCouponReturn;

final class DelMyCouponCallback extends ResultCallbackAdapter{
    final ApiCallback callBack;

    DelMyCouponCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // A new Gson is built on each call, and malformed JSON throws JsonSyntaxException here
        // before callBack is reached.
        DelMyCouponReturn dmcr = new Gson().fromJson(data.toString(), new TypeToken<DelMyCouponReturn>() {}.getType());
        callBack.success(dmcr);
    }
}
