/*
 * On success, parses the payload's toString text into a GetRecordListReturn using a new Gson and
 * the GetRecordListReturnType type. The result is then delivered to val$callBack.success.
 * Malformed JSON makes Gson throw before val$callBack is reached.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListReturn;

final class GetRecordListCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetRecordListCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((GetRecordListReturn) new Gson().fromJson(data.toString(), new GetRecordListReturnType(this).getType()));
    }
}
