/*
 * Turns a successful response into a LikeStoryReturn and hands it to val$callBack, while the first
 * constructor argument goes to BaseReqCallBack. The target type comes from LikeStoryReturnType, so
 * Gson builds the bean from a captured Type rather than a class literal.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.LikeStoryReturn;

final class LikeStoryCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    LikeStoryCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // Malformed JSON makes Gson throw JsonSyntaxException, so val$callBack.success is not
        // called for that payload.
        this.val$callBack.success((LikeStoryReturn) new Gson().fromJson(data.toString(), new LikeStoryReturnType(this).getType()));
    }
}
