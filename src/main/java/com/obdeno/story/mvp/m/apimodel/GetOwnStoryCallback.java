/*
 * Parses cache results and success results into GetOwnStoryReturn the same way. Each goes to the
 * matching method on callBack, so cache data reaches cache and success data reaches success. Other
 * events stay with ResultCallbackAdapter.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryReturn;

/**
 * 故事Callback
 */
final class GetOwnStoryCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    GetOwnStoryCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void cache(final Object data) {
        // This is the same parse as in success, so a change to one should be mirrored in the other
        // to keep both paths producing equal objects.
        GetOwnStoryReturn gosr = new Gson().fromJson(data.toString(), new TypeToken<GetOwnStoryReturn>() {}.getType());
        callBack.cache(gosr);
    }

    @Override
    public void success(final Object data) {
        GetOwnStoryReturn gosr = new Gson().fromJson(data.toString(), new TypeToken<GetOwnStoryReturn>() {}.getType());
        callBack.success(gosr);
    }
}
