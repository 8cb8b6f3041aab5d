/*
 * Wraps two callbacks: start and error go first to the adapter built on superCallBack and then to
 * callBack. Success parses the raw result into a CreateReturn through JsonUtils and reaches
 * callBack only.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtils;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.jalmerio.qbstory.model.data.CreateReturn;

final class CreateCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    CreateCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void error(String errorCode, String errorMsg) {
        // super.error returns before callBack.error runs, so the adapter always sees the failure
        // first.
        super.error(errorCode, errorMsg);
        callBack.error(errorCode, errorMsg);
    }

    @Override
    public void start() {
        super.start();
        callBack.start();
    }

    @Override
    public void success(final Object data) {
        // Gets the JSON text through toString, so data must not be null.
        CreateReturn cr = JsonUtils.fromJson(data.toString(), CreateReturn.class);
        callBack.success(cr);
    }


}
