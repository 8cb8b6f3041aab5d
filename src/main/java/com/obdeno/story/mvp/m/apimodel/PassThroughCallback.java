/*
 * Forwards the success result to the wrapped callback as the same object, with no parsing, so the
 * receiver gets the raw response; other events stay with the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;

final class PassThroughCallback extends BaseApiCallback {
    final ApiCallback callBack;
    PassThroughCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        callBack.success(result);
    }
}
