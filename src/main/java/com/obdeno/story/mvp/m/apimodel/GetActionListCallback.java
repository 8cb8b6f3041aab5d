/*
 * Converts a successful response into a GetActionListReturn for callBack. Error, start and other
 * events keep the behaviour of ResultCallbackAdapter, which is handed superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListReturn;

final class GetActionListCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    GetActionListCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // Parsing starts from toString(), so data must be a JSON string or an object whose
        // toString yields JSON.
        GetActionListReturn galr = new Gson().fromJson(data.toString(), new TypeToken<GetActionListReturn>() {}.getType());
        callBack.success(galr);
    }


}
