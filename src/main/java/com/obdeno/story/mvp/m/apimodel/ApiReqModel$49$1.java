package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.LikeStoryReturn;

/**
 * The subclass captures LikeStoryReturn as a runtime Type for the Gson call in ApiReqModel$49.
 */
class ApiReqModel$49$1 extends TypeToken<LikeStoryReturn> {
    final ApiReqModel$49 this$1;

    ApiReqModel$49$1(ApiReqModel$49 outer) {
        this.this$1 = outer;
    }
}
