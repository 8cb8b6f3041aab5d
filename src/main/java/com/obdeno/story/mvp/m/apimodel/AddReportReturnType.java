/*
 * Gson type token whose getType yields AddReportReturn; each instance keeps the AddReportCallBack
 * that created it in this$1.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportReturn;

class AddReportReturnType extends TypeToken<AddReportReturn> {
    final AddReportCallBack this$1;

    AddReportReturnType(AddReportCallBack outer) {
        this.this$1 = outer;
    }
}
