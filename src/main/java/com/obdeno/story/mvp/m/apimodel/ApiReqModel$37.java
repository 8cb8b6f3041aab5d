/*
 * Turns both fresh and cached payloads into IndexReturn for val$callBack. success passes the
 * payload text and IndexReturn.class to JsonUtil.fromJson. cache instead parses with a new Gson
 * and the ApiReqModel$37$1 token, then forwards through val$callBack.cache. Both paths call
 * toString on data, so a null payload throws NullPointerException.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

final class ApiReqModel$37 extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    ApiReqModel$37(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), IndexReturn.class));
    }

    @Override
    public void cache(Object data) {
        this.val$callBack.cache((IndexReturn) new Gson().fromJson(data.toString(), new ApiReqModel$37$1(this).getType()));
    }
}
