/*
 * Gson type token whose getType yields GetTagListReturn; ApiReqModel$50.success creates one for
 * every payload it parses.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;

class ApiReqModel$50$1 extends TypeToken<GetTagListReturn> {
    final ApiReqModel$50 this$1;

    ApiReqModel$50$1(ApiReqModel$50 outer) {
        this.this$1 = outer;
    }
}
