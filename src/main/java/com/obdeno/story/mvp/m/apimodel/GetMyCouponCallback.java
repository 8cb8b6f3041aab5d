/*
 * Converts a successful raw result into a GetMyCouponReturn for callBack. ResultCallbackAdapter
 * handles the other events with the superCallBack passed up to it.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;

final class GetMyCouponCallback extends ResultCallbackAdapter{
    final ApiCallback callBack;

    GetMyCouponCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // If Gson throws, the exception leaves success and callBack.success is never called.
        GetMyCouponReturn gmcr = new Gson().fromJson(data.toString(), new TypeToken<GetMyCouponReturn>() {}.getType());
        callBack.success(gmcr);
    }
}
