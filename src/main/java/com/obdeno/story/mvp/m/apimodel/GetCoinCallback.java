/*
 * Parses a successful coin response into a GetCoinReturn for the wrapped callback; on error the
 * base handling runs first and callBack then gets the same code and message.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;

final class GetCoinCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetCoinCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        // result must be non-null, since toString is called on it.
        GetCoinReturn gcr = JsonUtil.fromJson(result.toString(), GetCoinReturn.class);
        callBack.success(gcr);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }
}
