package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListReturn;

/**
 * The subclass captures GetNewAlbumListReturn as a runtime Type for the Gson parse.
 */
class ApiReqModel$54$1 extends TypeToken<GetNewAlbumListReturn> {
    final ApiReqModel$54 this$1;

    ApiReqModel$54$1(ApiReqModel$54 outer) {
        this.this$1 = outer;
    }
}
