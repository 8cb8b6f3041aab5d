/*
 * Passes its one callback to the base class and drops every success result, without calling the
 * base success either.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;

final class NoOpCallback extends BaseApiCallback {
    NoOpCallback(ApiCallback callBack) {
        super(callBack);
    }

    @Override
    public void success(Object result) {

    }
}
