/*
 * On success, parses the payload's toString text into a GetHotListReturn with a new Gson and the
 * GetHotListReturnType type. The result is forwarded to val$callBack.success. All other callbacks
 * are left to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListReturn;

final class GetHotListCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetHotListCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((GetHotListReturn) new Gson().fromJson(data.toString(), new GetHotListReturnType(this).getType()));
    }
}
