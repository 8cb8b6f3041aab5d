/*
 * Gson type token whose getType yields GetTagListReturn; ApiReqModel$51.success builds one for
 * each payload it parses.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;

class ApiReqModel$51$1 extends TypeToken<GetTagListReturn> {
    final ApiReqModel$51 this$1;

    ApiReqModel$51$1(ApiReqModel$51 outer) {
        this.this$1 = outer;
    }
}
