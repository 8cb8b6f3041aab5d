/*
 * On success, converts the payload's toString text into a GetNewListReturn with a new Gson and the
 * type from GetNewListReturnType. The result then goes to val$callBack.success. The first
 * constructor argument goes to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListReturn;

final class GetNewListCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetNewListCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((GetNewListReturn) new Gson().fromJson(data.toString(), new GetNewListReturnType(this).getType()));
    }
}
