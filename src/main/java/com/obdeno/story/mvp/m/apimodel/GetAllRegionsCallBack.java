/*
 * Parses a successful payload into a list of GetAllRegionsReturn. GsonBuilder creates a default
 * Gson and GetAllRegionsListType supplies the generic list type. The resulting List is passed to
 * val$callBack.success.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.GsonBuilder;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;

import java.util.List;

final class GetAllRegionsCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetAllRegionsCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((List) new GsonBuilder().create().fromJson(data.toString(), new GetAllRegionsListType(this).getType()));
    }
}
