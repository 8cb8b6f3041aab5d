/*
 * Parses the nickname-check response into a VerifyNick bean for the wrapped callback, and on error
 * runs the base handling before passing the same code and message to that callback.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.VerifyNick;

final class VerifyNickCallback extends BaseApiCallback {
    final ApiCallback callBack;
    VerifyNickCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        VerifyNick nick = JsonUtil.fromJson(result.toString(), VerifyNick.class);
        callBack.success(nick);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }
}
