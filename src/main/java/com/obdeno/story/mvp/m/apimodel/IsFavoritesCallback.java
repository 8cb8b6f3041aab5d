/*
 * Parses the favorite-status response into IsFavoritesReturn and passes it to the wrapped
 * callback; on error the base class handles it first and callBack then gets the same result code
 * and message.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.IsFavoritesReturn;

final class IsFavoritesCallback extends BaseApiCallback {
    final ApiCallback callBack;
    IsFavoritesCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        IsFavoritesReturn ifr= JsonUtil.fromJson(result.toString(), IsFavoritesReturn.class);
        callBack.success(ifr);
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }
}
