/*
 * Follows the same success and error path as a plain coin request, parsing into GetCoinReturn, but
 * also relays each progress report (percent, speed and a flag) to the wrapped callback after the
 * base class has seen it.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;

final class GetCoinWithProgressCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetCoinWithProgressCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        GetCoinReturn gcr = JsonUtil.fromJson(result.toString(), GetCoinReturn.class);
        callBack.success(gcr);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }

    @Override
    public void onProgress(int precent, long speed, boolean aBoolean) {
        // Arguments go through unchanged, with the base call made before callBack's.
        super.onProgress(precent, speed, aBoolean);
        callBack.onProgress(precent, speed, aBoolean);
    }
}
