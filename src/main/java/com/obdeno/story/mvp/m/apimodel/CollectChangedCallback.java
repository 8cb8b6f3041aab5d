/*
 * Handles a successful collect change by parsing the response as Void and passing it on, then
 * posting a CollectChangedEvent on the default EventBus so its subscribers hear of it. Errors go
 * to the base handling, then to callBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.event.CollectChangedEvent;

import de.greenrobot.event.EventBus;

final class CollectChangedCallback extends BaseApiCallback {
    final ApiCallback callBack;
    CollectChangedCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        Gson gson = new Gson();
        Void v = gson.fromJson(result.toString(), new TypeToken<Void>(){}.getType());
        callBack.success(v);
        // Posted only after callBack.success returns, so the wrapped callback always runs before
        // subscribers are notified.
        EventBus.getDefault().post(new CollectChangedEvent());
    }

    @Override
    public void error(String resultCode, String errorMsg) {
        super.error(resultCode, errorMsg);
        callBack.error(resultCode, errorMsg);
    }
}
