/*
 * Converts a successful payload into a GetOrderReturn through JsonUtil.fromJson with the payload's
 * toString text and the class. The result is forwarded to val$callBack.success. Other events stay
 * with BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn;

final class GetOrderCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetOrderCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetOrderReturn.class));
    }
}
