/*
 * Parses a successful payload into GetInviteReturn via JsonUtil.fromJson and forwards it to
 * val$callBack. Unlike a bare BaseReqCallBack, errors also reach the wrapped callback with their
 * code and message unchanged.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteReturn;

final class GetInviteCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetInviteCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetInviteReturn.class));
    }

    @Override
    public void error(String code, String msg) {
        // super.error runs first, so val$callBack.error is called only after BaseReqCallBack's
        // handling returns.
        super.error(code, msg);
        this.val$callBack.error(code, msg);
    }
}
