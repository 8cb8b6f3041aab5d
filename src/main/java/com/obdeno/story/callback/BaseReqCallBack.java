package com.obdeno.story.callback;

import com.obdeno.story.api.BaseApiCallback;

/**
 * A BaseApiCallback whose end-of-call goes to a ReqCallBack.
 */
public abstract class BaseReqCallBack extends BaseApiCallback<Object> {
    public BaseReqCallBack(ReqCallBack outerCallBack) {
        super(outerCallBack);
    }
}
