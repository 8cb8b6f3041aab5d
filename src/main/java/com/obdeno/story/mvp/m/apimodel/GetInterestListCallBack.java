/*
 * Converts a successful payload into a GetInterestListReturn by giving JsonUtil.fromJson the
 * payload's toString text and the target class. The result goes to val$callBack.success. A null
 * payload throws NullPointerException at toString.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListReturn;

final class GetInterestListCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetInterestListCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetInterestListReturn.class));
    }
}
