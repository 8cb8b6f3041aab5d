/*
 * Turns a raw network result into a typed login-by-code response: success parses the result's
 * string form into a LoginByCodeReturn with JsonUtils and passes it to val$callBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtils;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.LoginByCodeReturn;

final class LoginByCodeResultCallback extends ResultCallbackAdapter {
    final /* synthetic */ ApiCallback val$callBack;

    LoginByCodeResultCallback(ApiCallback apiCallback, ApiCallback apiCallback2) {
        super(apiCallback);
        this.val$callBack = apiCallback2;
    }

    @Override
    public void success(Object obj) {
        // obj must not be null, because toString is called on it directly; a null result throws
        // before val$callBack is reached.
        this.val$callBack.success(JsonUtils.fromJson(obj.toString(), LoginByCodeReturn.class));
    }
}
