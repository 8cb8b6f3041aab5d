/*
 * Parses a successful user-info response into GetUserInfoReturn and passes the bean to the wrapped
 * callback; errors and other events are left to the base class and do not reach callBack from
 * here.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetUserInfoReturn;

final class GetUserInfoCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetUserInfoCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        GetUserInfoReturn guir = JsonUtil.fromJson(result.toString(), GetUserInfoReturn.class);
        callBack.success(guir);
    }
}
