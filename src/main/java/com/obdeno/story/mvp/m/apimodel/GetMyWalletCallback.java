/*
 * Parses a successful wallet response into GetMyWalletReturn for the wrapped callback, and relays
 * start and error to it as well, each time after the base class's own start or error has run.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn;

final class GetMyWalletCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetMyWalletCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        GetMyWalletReturn gmwr = JsonUtil.fromJson(result.toString(), GetMyWalletReturn.class);
        callBack.success(gmwr);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }

    @Override
    public void start() {
        // The base start runs first, so callBack.start always follows it within the same call.
        super.start();
        callBack.start();
    }
}
