package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyReturn;

/**
 * The subclass captures AddBabyReturn as a runtime Type for the Gson parse in ApiReqModel$5.
 */
class ApiReqModel$5$1 extends TypeToken<AddBabyReturn> {
    final ApiReqModel$5 this$1;

    ApiReqModel$5$1(ApiReqModel$5 outer) {
        this.this$1 = outer;
    }
}
