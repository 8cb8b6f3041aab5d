/*
 * Turns a successful response into a GetAddressInfoReturn by passing the payload's toString text
 * and the class to JsonUtil.fromJson. The result then goes to val$callBack.success. The first
 * constructor argument is handed to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetAddressInfoReturn;

final class GetAddressInfoCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetAddressInfoCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetAddressInfoReturn.class));
    }
}
