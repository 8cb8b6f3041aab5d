package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.GsonBuilder;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;

import java.util.List;

final class ApiReqModel$48 extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    ApiReqModel$48(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // The payload must be a JSON array. Element typing comes only from the TypeToken, because
        // the List cast is raw.
        this.val$callBack.success((List) new GsonBuilder().create().fromJson(data.toString(), new ApiReqModel$48$1(this).getType()));
    }
}
