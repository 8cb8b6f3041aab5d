/*
 * Parses event-list JSON into GetEventsReturn on both the cache and success paths and keeps them
 * apart: a cache delivery reaches callBack.cache and a success delivery reaches callBack.success.
 * Errors are left to the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;

final class GetEventsCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetEventsCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void cache(Object result) {
        GetEventsReturn ger = JsonUtil.fromJson(result.toString(), GetEventsReturn.class);
        callBack.cache(ger);
    }

    @Override
    public void success(Object result) {
        GetEventsReturn ger = JsonUtil.fromJson(result.toString(), GetEventsReturn.class);
        callBack.success(ger);
    }

}
