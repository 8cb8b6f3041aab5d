/*
 * Wraps a ReqCallBack so a raw success payload becomes an AddBabyReturn. success takes the text of
 * the payload from toString, parses it with a new Gson using the type from AddBabyReturnType, and
 * passes the result to val$callBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyReturn;

final class AddBabyCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    AddBabyCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((AddBabyReturn) new Gson().fromJson(data.toString(), new AddBabyReturnType(this).getType()));
    }
}
