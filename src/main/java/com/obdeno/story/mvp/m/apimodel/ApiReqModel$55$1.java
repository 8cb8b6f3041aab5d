package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListReturn;

/**
 * The subclass captures GetNewListReturn as a runtime Type for the Gson call in ApiReqModel$55.
 */
class ApiReqModel$55$1 extends TypeToken<GetNewListReturn> {
    final ApiReqModel$55 this$1;

    ApiReqModel$55$1(ApiReqModel$55 outer) {
        this.this$1 = outer;
    }
}
