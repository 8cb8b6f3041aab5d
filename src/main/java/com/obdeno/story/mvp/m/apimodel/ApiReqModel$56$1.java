package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportReturn;

/**
 * The subclass captures AddReportReturn as a runtime Type for Gson parsing.
 */
class ApiReqModel$56$1 extends TypeToken<AddReportReturn> {
    final ApiReqModel$56 this$1;

    ApiReqModel$56$1(ApiReqModel$56 outer) {
        this.this$1 = outer;
    }
}
