/*
 * Turns a successful order response into an AddOrderReturn bean for the wrapped callback, and
 * sends each error to the base handling first and then to that callback with the same code and
 * message.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.AddOrderReturn;

final class AddOrderCallback extends BaseApiCallback {
    final ApiCallback callBack;
    AddOrderCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        // toString is called on result before parsing, so a null result throws here.
        AddOrderReturn aor = JsonUtil.fromJson(result.toString(), AddOrderReturn.class);
        callBack.success(aor);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }
}
