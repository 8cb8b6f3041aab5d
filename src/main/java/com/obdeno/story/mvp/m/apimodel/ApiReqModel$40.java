/*
 * Converts fresh and cached payloads to IndexReturn for the wrapped callback. success parses the
 * payload text with JsonUtil.fromJson and IndexReturn.class. cache uses a new Gson and the
 * ApiReqModel$40$1 token, then forwards to val$callBack.cache. Both paths call toString on data
 * first, so a null payload fails with NullPointerException.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

final class ApiReqModel$40 extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    ApiReqModel$40(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), IndexReturn.class));
    }

    @Override
    public void cache(Object data) {
        this.val$callBack.cache((IndexReturn) new Gson().fromJson(data.toString(), new ApiReqModel$40$1(this).getType()));
    }
}
