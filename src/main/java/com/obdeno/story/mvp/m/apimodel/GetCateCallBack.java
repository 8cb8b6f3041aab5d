/*
 * Turns a successful raw payload into a GetCateReturn and forwards it to the wrapped callback.
 * Every other outcome is left to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateReturn;

final class GetCateCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetCateCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // data must be non-null, because its string form is what JsonUtil parses.
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetCateReturn.class));
    }
}
