/*
 * On success, converts the payload's text into a GetTagListReturn using a new Gson and the
 * ApiReqModel$51$1 type. The result goes to val$callBack.success. Only success is overridden;
 * other events fall to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;

final class ApiReqModel$51 extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    ApiReqModel$51(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((GetTagListReturn) new Gson().fromJson(data.toString(), new ApiReqModel$51$1(this).getType()));
    }
}
