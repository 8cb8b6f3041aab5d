package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsReturn;

import java.util.List;

/**
 * The List element type is kept so that Gson builds GetAllRegionsReturn items, not generic maps.
 */
class ApiReqModel$48$1 extends TypeToken<List<GetAllRegionsReturn>> {
    final ApiReqModel$48 this$1;

    ApiReqModel$48$1(ApiReqModel$48 outer) {
        this.this$1 = outer;
    }
}
