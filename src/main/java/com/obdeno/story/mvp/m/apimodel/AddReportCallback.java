/*
 * Parses a successful raw result into an AddReportReturn and passes it to callBack. Every other
 * event is left to ResultCallbackAdapter, which is built with the separate superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportReturn;

final class AddReportCallback extends ResultCallbackAdapter{
    final ApiCallback callBack;

    AddReportCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // data.toString() supplies the JSON text, so a null data throws before parsing.
        // super.success is never called here.
        AddReportReturn addReportReturn = new Gson().fromJson(data.toString(), new TypeToken<AddReportReturn>() {}.getType());
        callBack.success(addReportReturn);
    }

}
