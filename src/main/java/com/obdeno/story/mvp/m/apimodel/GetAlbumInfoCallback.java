/*
 * Parses each successful response into a GetAlbumInfoReturn with Gson and passes it to callBack.
 * The remaining events are left to ResultCallbackAdapter and superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;

final class GetAlbumInfoCallback extends ResultCallbackAdapter {
    /**
     * Set once at construction; in this class it only receives parsed success results.
     */
    final ApiCallback callBack;

    GetAlbumInfoCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        GetAlbumInfoReturn gair = new Gson().fromJson(data.toString(), new TypeToken<GetAlbumInfoReturn>() {}.getType());
        callBack.success(gair);
    }


}
