/*
 * Turns a successful response into a GetPopAdReturn with Gson and passes it to callBack. Start,
 * error and cache handling remain those of ResultCallbackAdapter.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn;

/**
 * 弹窗广告Callback
 */
final class GetPopAdCallback extends ResultCallbackAdapter {

    final ApiCallback callBack;

    GetPopAdCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(final Object data) {

        // super.success is not called, so the adapter does none of its own success work for this
        // request.
        GetPopAdReturn gpar = new Gson().fromJson(data.toString(), new TypeToken<GetPopAdReturn>() {}.getType());
        callBack.success(gpar);


    }

}
