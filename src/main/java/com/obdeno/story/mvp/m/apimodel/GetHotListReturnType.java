/*
 * Gson type token whose getType yields GetHotListReturn, created by GetHotListCallBack for each
 * parse.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListReturn;

class GetHotListReturnType extends TypeToken<GetHotListReturn> {
    final GetHotListCallBack this$1;

    GetHotListReturnType(GetHotListCallBack outer) {
        this.this$1 = outer;
    }
}
