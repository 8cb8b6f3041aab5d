/*
 * Parses a successful payload into GetTagListReturn and forwards it to val$callBack.success. It
 * uses a new Gson with the ApiReqModel$50$1 type on the payload's toString text. The first
 * constructor argument goes to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;

final class ApiReqModel$50 extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    ApiReqModel$50(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((GetTagListReturn) new Gson().fromJson(data.toString(), new ApiReqModel$50$1(this).getType()));
    }
}
