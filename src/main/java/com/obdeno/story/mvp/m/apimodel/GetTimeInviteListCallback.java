/*
 * Parses each successful response into a GetTimeInviteListReturn with Gson and forwards it to
 * callBack. GetTimeInviteListPageCallback produces the same bean type. Other events come from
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
final class GetTimeInviteListCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    GetTimeInviteListCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        // Because super.success is skipped, the adapter's own success handling does not run for
        // this result.
        GetTimeInviteListReturn gtilr = new Gson().fromJson(response.toString(), new TypeToken<GetTimeInviteListReturn>() {}.getType());
        callBack.success(gtilr);
    }
}
