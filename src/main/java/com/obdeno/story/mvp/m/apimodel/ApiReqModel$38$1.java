/*
 * Gson type token yielding IndexReturn; ApiReqModel$38.cache creates one each time it parses
 * cached data.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

class ApiReqModel$38$1 extends TypeToken<IndexReturn> {
    final ApiReqModel$38 this$1;

    ApiReqModel$38$1(ApiReqModel$38 outer) {
        this.this$1 = outer;
    }
}
