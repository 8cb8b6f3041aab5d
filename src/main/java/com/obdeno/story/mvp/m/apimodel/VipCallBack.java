/*
 * Parses VipReturn for val$callBack on both the network path (success) and the cached path
 * (cache), while outerCallBack is handed to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;

final class VipCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    VipCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    /**
     * Success and cache both parse VipReturn through JsonUtil. Only the receiving method on
     * val$callBack differs.
     */
    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), VipReturn.class));
    }

    @Override
    public void cache(Object data) {
        // As in success, a null data throws on toString() before val$callBack.cache runs.
        this.val$callBack.cache(JsonUtil.fromJson(data.toString(), VipReturn.class));
    }
}
