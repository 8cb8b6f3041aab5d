/*
 * Parses a successful response into a StoryResultReturn bean for the wrapped callback, while
 * errors and other events are not overridden and so stay with the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn;

final class StoryResultCallback extends BaseApiCallback {
    final ApiCallback callBack;
    StoryResultCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        StoryResultReturn srr = JsonUtil.fromJson(result.toString(), StoryResultReturn.class);
        callBack.success(srr);
    }
}
