/*
 * Parses the successful init-start response into a CommonInitStartReturn bean and hands it to the
 * wrapped callback; error, start and progress are not overridden and stay with the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.CommonInitStartReturn;

final class CommonInitStartCallback extends BaseApiCallback {
    final ApiCallback callBack;
    CommonInitStartCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        CommonInitStartReturn cisr = JsonUtil.fromJson(result.toString(), CommonInitStartReturn.class);
        callBack.success(cisr);
    }
}
