package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.LikeStoryReturn;

/**
 * The subclass captures LikeStoryReturn as a runtime Type for the Gson call in LikeStoryCallBack.
 */
class LikeStoryReturnType extends TypeToken<LikeStoryReturn> {
    final LikeStoryCallBack this$1;

    LikeStoryReturnType(LikeStoryCallBack outer) {
        this.this$1 = outer;
    }
}
