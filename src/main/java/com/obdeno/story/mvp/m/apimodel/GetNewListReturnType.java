package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListReturn;

/**
 * The subclass captures GetNewListReturn as a runtime Type for the Gson call in GetNewListCallBack.
 */
class GetNewListReturnType extends TypeToken<GetNewListReturn> {
    final GetNewListCallBack this$1;

    GetNewListReturnType(GetNewListCallBack outer) {
        this.this$1 = outer;
    }
}
