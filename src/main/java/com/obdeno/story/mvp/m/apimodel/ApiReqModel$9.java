package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtils;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.LoginByCodeReturn;

/**
 * Same shape as the MyBabyReturn adapter, but success parses into LoginByCodeReturn instead.
 */
final class ApiReqModel$9 extends ResultCallbackAdapter {
    final /* synthetic */ ApiCallback val$callBack;

    ApiReqModel$9(ApiCallback apiCallback, ApiCallback apiCallback2) {
        super(apiCallback);
        this.val$callBack = apiCallback2;
    }

    /**
     * A null obj throws before the callback runs, because toString() supplies the JSON text.
     */
    @Override
    public void success(Object obj) {
        this.val$callBack.success(JsonUtils.fromJson(obj.toString(), LoginByCodeReturn.class));
    }
}
