/*
 * Sends start and error first through ResultCallbackAdapter and then to callBack. On success it
 * parses the raw result into a QueryReturn with JsonUtils and gives it to callBack only.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtils;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.QueryReturn;

final class QueryCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    QueryCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void error(String errorCode, String errorMsg) {
        super.error(errorCode, errorMsg);
        callBack.error(errorCode, errorMsg);
    }

    @Override
    public void start() {
        // super.start returns before callBack.start runs, and this order holds for every request.
        super.start();
        callBack.start();
    }

    @Override
    public void success(final Object data) {
        QueryReturn qr = JsonUtils.fromJson(data.toString(), QueryReturn.class);
        callBack.success(qr);
    }


}
