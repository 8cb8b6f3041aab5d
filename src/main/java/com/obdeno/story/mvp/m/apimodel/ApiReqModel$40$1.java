/*
 * Gson type token yielding IndexReturn; ApiReqModel$40.cache constructs one per call to get the
 * target type.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

class ApiReqModel$40$1 extends TypeToken<IndexReturn> {
    final ApiReqModel$40 this$1;

    ApiReqModel$40$1(ApiReqModel$40 outer) {
        this.this$1 = outer;
    }
}
