/*
 * Parses a successful response into a GetTimeInviteListReturn, the same bean
 * GetTimeInviteListCallback yields, and hands it to callBack. Other events stay with
 * ResultCallbackAdapter.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetTimeInviteListReturn;

/**
 * 定时邀请列表
 */
final class GetTimeInviteListPageCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    GetTimeInviteListPageCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        // The parsing is identical to GetTimeInviteListCallback, so the two stay interchangeable
        // while the bean is unchanged. A change to one should be checked against the other.
        GetTimeInviteListReturn gtilr = new Gson().fromJson(response.toString(), new TypeToken<GetTimeInviteListReturn>() {}.getType());
        callBack.success(gtilr);
    }
}
