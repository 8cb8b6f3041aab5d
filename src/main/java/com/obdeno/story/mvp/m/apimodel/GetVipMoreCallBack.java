/*
 * Converts a successful payload into a GetVipMoreReturn by passing its toString text and the class
 * to JsonUtil.fromJson. The result is then handed to val$callBack.success. The first constructor
 * argument goes to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreReturn;

final class GetVipMoreCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetVipMoreCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetVipMoreReturn.class));
    }
}
