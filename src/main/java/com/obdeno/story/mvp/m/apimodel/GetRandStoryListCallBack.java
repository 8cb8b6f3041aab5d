/*
 * Turns a successful payload into a GetRandStoryListReturn by giving JsonUtil.fromJson its
 * toString text and the target class. The result goes to val$callBack.success. Only success is
 * overridden here.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetRandStoryListReturn;

final class GetRandStoryListCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetRandStoryListCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), GetRandStoryListReturn.class));
    }
}
