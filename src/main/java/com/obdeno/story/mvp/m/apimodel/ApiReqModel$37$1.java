/*
 * Gson type token yielding IndexReturn; ApiReqModel$37.cache builds a fresh one on each call to
 * parse.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

class ApiReqModel$37$1 extends TypeToken<IndexReturn> {
    final ApiReqModel$37 this$1;

    ApiReqModel$37$1(ApiReqModel$37 outer) {
        this.this$1 = outer;
    }
}
