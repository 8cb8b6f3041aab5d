package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;

/**
 * Success carries no payload; callBack gets only a Void. Errors stay with the base handling.
 * Success reaches callBack as a Void value, not a bean, so callers learn only that the request
 * succeeded.
 */
final class VoidCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    VoidCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object response) {
        Gson gson = new Gson();
        // result must not be null, since toString() is called before parsing.
        // The text still goes through Gson, so malformed JSON still throws here.
        Void v = gson.fromJson(response.toString(), new TypeToken<Void>() {}.getType());
        callBack.success(v);
    }
}
