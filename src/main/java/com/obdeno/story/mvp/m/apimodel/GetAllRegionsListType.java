/*
 * Type token for List<GetAllRegionsReturn>. Subclassing TypeToken keeps the element type that a
 * plain List.class would lose.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsReturn;

import java.util.List;

class GetAllRegionsListType extends TypeToken<List<GetAllRegionsReturn>> {
    final GetAllRegionsCallBack this$1;

    GetAllRegionsListType(GetAllRegionsCallBack outer) {
        this.this$1 = outer;
    }
}
