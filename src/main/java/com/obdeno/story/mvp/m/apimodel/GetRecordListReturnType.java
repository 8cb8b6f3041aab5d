/*
 * Gson type token whose getType yields GetRecordListReturn; GetRecordListCallBack creates one for
 * each parse.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListReturn;

class GetRecordListReturnType extends TypeToken<GetRecordListReturn> {
    final GetRecordListCallBack this$1;

    GetRecordListReturnType(GetRecordListCallBack outer) {
        this.this$1 = outer;
    }
}
