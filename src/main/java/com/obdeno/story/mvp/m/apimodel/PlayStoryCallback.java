/*
 * Parses a successful play-story response into PlayStoryReturn and passes it to the wrapped
 * callback; errors and other events are handled only by the base class.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;

final class PlayStoryCallback extends BaseApiCallback {
    final ApiCallback callBack;
    PlayStoryCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        PlayStoryReturn psr = JsonUtil.fromJson(result.toString(), PlayStoryReturn.class);
        callBack.success(psr);
    }
}
