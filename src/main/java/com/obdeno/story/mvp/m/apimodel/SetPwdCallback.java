/*
 * Parses a successful response into a SetPwdReturn with Gson and forwards it to callBack. Other
 * events are inherited unchanged from ResultCallbackAdapter, built with superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.SetPwdReturn;

final class SetPwdCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    SetPwdCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        // A null response throws at toString before Gson runs.
        SetPwdReturn spr = new Gson().fromJson(response.toString(), new TypeToken<SetPwdReturn>() {}.getType());
        callBack.success(spr);
    }
}
