/*
 * Parses the user's story list into GetMyStoryReturn on both the cache and success paths and
 * forwards each to the same-named method of the wrapped callback. Errors go to the base handling
 * first, then to callBack with the same code and message.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyStoryReturn;

final class GetMyStoryCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetMyStoryCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void cache(Object result) {
        GetMyStoryReturn gmsr = JsonUtil.fromJson(result.toString(), GetMyStoryReturn.class);
        callBack.cache(gmsr);
    }
    @Override
    public void success(Object result) {
        GetMyStoryReturn gmsr = JsonUtil.fromJson(result.toString(), GetMyStoryReturn.class);
        callBack.success(gmsr);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }
}
