/*
 * Forwards start and error to the adapter built on superCallBack and then to callBack. A
 * successful raw result is turned into a MyWalletReturn through JsonUtils and passed to callBack
 * alone.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtils;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;

/**
 * 我的钱包Callback
 */
final class MyWalletCallback extends ResultCallbackAdapter {

    final ApiCallback callBack;

    MyWalletCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void error(String errorCode, String errorMsg) {
        // Calling super first keeps the adapter's error handling, then callBack gets the same code
        // and message.
        super.error(errorCode, errorMsg);
        callBack.error(errorCode, errorMsg);
    }

    @Override
    public void start() {
        super.start();
        callBack.start();
    }

    @Override
    public void success(final Object data) {
        // toString supplies the JSON, so a null data throws before JsonUtils is reached.
        MyWalletReturn mwr = JsonUtils.fromJson(data.toString(), MyWalletReturn.class);
        callBack.success(mwr);
    }


}
