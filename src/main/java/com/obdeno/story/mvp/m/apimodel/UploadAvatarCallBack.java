/*
 * Converts a successful payload into an UploadAvatarReturn by giving JsonUtil.fromJson its
 * toString text and the class. The result then goes to val$callBack.success. All other events are
 * left to BaseReqCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;

final class UploadAvatarCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    UploadAvatarCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success(JsonUtil.fromJson(data.toString(), UploadAvatarReturn.class));
    }
}
