/*
 * Logs the raw category-list response at error level under the tag getCateList, then parses it
 * into a GetCateListReturn and passes that bean to the wrapped callback.
 */
package com.obdeno.story.mvp.m.apimodel;

import android.util.Log;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateListReturn;

final class GetCateListCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetCateListCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        // The log runs before parsing, so the raw text is written even when parsing throws.
        Log.e("getCateList",""+result.toString());
        GetCateListReturn gclr = JsonUtil.fromJson(result.toString(), GetCateListReturn.class);
        callBack.success(gclr);
    }
}
