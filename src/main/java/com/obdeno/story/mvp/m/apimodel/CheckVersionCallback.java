/*
 * Parses a successful version-check response into a CheckVersionReturn and passes it to the
 * wrapped callback; error is not overridden, so errors stay with the base class and never reach
 * callBack from here.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.CheckVersionReturn;

 final class CheckVersionCallback extends BaseApiCallback {
    final ApiCallback callBack;
    CheckVersionCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        CheckVersionReturn cvr = JsonUtil.fromJson(result.toString(), CheckVersionReturn.class);
        callBack.success(cvr);
    }
}
