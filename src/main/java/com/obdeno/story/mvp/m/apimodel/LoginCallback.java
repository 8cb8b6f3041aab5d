/*
 * Parses a successful login response into LoginReturn with a new Gson instance and hands it to the
 * wrapped callback; errors are not overridden and stay with the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.LoginReturn;

final class LoginCallback extends BaseApiCallback {
    final ApiCallback callBack;
    LoginCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }


    @Override
    public void success(Object result) {
        Gson gson = new Gson();
        LoginReturn lr = gson.fromJson(result.toString(), new TypeToken<LoginReturn>(){}.getType());
        callBack.success(lr);

    }
}
