/*
 * Parses the collected-story list into GetMyCollectReturn on both the cache and the success path
 * and routes each to the matching method of the wrapped callback; errors stay with the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCollectReturn;

/**
 * 获取自己购买后的全部故事
 */

final class GetMyCollectCallback extends BaseApiCallback {
    /**
     * Receives the parsed beans; the superCallback given to the constructor goes to the base class
     * instead.
     */
    final ApiCallback callBack;
    GetMyCollectCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void cache(Object result) {
        GetMyCollectReturn gmcr = JsonUtil.fromJson(result.toString(), GetMyCollectReturn.class);
        callBack.cache(gmcr);
    }

    @Override
    public void success(Object result) {
        GetMyCollectReturn gmcr = JsonUtil.fromJson(result.toString(), GetMyCollectReturn.class);
        callBack.success(gmcr);
    }
}
