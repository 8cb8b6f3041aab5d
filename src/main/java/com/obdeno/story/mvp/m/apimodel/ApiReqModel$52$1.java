package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListReturn;

/**
 * The subclass captures GetHotListReturn as a runtime Type for the Gson call below.
 */
class ApiReqModel$52$1 extends TypeToken<GetHotListReturn> {
    final ApiReqModel$52 this$1;

    ApiReqModel$52$1(ApiReqModel$52 outer) {
        this.this$1 = outer;
    }
}
