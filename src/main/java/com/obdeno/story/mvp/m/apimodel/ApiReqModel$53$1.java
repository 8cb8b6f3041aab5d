package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListReturn;

/**
 * The subclass captures GetRecordListReturn so that Gson knows the target type at runtime.
 */
class ApiReqModel$53$1 extends TypeToken<GetRecordListReturn> {
    final ApiReqModel$53 this$1;

    ApiReqModel$53$1(ApiReqModel$53 outer) {
        this.this$1 = outer;
    }
}
