package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportReturn;

/**
 * The report request's callback: the payload is parsed into AddReportReturn (with the type from
 * AddReportReturnType) before it is handed on.
 */
final class AddReportCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    AddReportCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((AddReportReturn) new Gson().fromJson(data.toString(), new AddReportReturnType(this).getType()));
    }
}
