/*
 * Parses a successful version-list response into GetVersionListReturn for the wrapped callback.
 * Only success is overridden, so errors go to the base class alone and callBack is not told of
 * them.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;

final class GetVersionListCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetVersionListCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }


    @Override
    public void success(Object result) {
        GetVersionListReturn gvlr = JsonUtil.fromJson(result.toString(), GetVersionListReturn.class);
        callBack.success(gvlr);
    }
}
