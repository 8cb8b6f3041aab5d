/*
 * Converts a successful response into a SetTagReturn with Gson and gives it to callBack. Start,
 * error and cache keep the ResultCallbackAdapter behaviour.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagReturn;

/**
 * 设置标签相关Callback
 */
final class SetTagCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    SetTagCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        // Malformed JSON makes Gson throw, so callBack.success is reached only with a parsed
        // object.
        SetTagReturn setTagReturn = new Gson().fromJson(response.toString(), new TypeToken<SetTagReturn>() {}.getType());
        callBack.success(setTagReturn);
    }
}
