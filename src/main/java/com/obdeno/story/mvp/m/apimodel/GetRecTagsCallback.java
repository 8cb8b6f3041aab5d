/*
 * Parses a successful response into a GetRecTagsReturn and forwards it to callBack. All other
 * events use the inherited ResultCallbackAdapter behaviour around superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;

final class GetRecTagsCallback extends ResultCallbackAdapter {

    final ApiCallback callBack;

    GetRecTagsCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // A fresh Gson is made on each call, so no parser state is shared between requests.
        GetRecTagsReturn grtr = new Gson().fromJson(data.toString(), new TypeToken<GetRecTagsReturn>() {}.getType());
        callBack.success(grtr);
    }
}
