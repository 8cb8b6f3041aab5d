/*
 * Delivers IndexReturn objects to val$callBack on two routes. success parses the payload's
 * toString text through JsonUtil.fromJson with the class. cache parses it with a new Gson and an
 * ApiReqModel$38$1 token, then calls val$callBack.cache. A null data argument throws
 * NullPointerException at toString on either route.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

final class ApiReqModel$38 extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    ApiReqModel$38(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), IndexReturn.class));
    }

    @Override
    public void cache(Object data) {
        this.val$callBack.cache((IndexReturn) new Gson().fromJson(data.toString(), new ApiReqModel$38$1(this).getType()));
    }
}
