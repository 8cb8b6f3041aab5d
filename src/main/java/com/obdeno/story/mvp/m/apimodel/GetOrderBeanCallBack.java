/*
 * Turns a successful payload into a GetOrderBeanReturn by passing its toString text and the class
 * to JsonUtil.fromJson. The result is forwarded to val$callBack.success. A null payload throws
 * NullPointerException.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;

final class GetOrderBeanCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetOrderBeanCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetOrderBeanReturn.class));
    }
}
