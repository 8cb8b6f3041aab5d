/*
 * Converts each successful response into a GetStoryByTagReturn for callBack. Error and start are
 * not overridden, so they follow ResultCallbackAdapter as built with superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagReturn;

final class GetStoryByTagCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    GetStoryByTagCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        // The raw response is read through toString, so it must render as JSON matching
        // GetStoryByTagReturn; otherwise Gson throws.
        GetStoryByTagReturn gsbtr = new Gson().fromJson(response.toString(), new TypeToken<GetStoryByTagReturn>() {
        }.getType());
        callBack.success(gsbtr);
    }
}
