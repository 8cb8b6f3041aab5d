package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyReturn;

/**
 * The subclass captures AddBabyReturn as a runtime Type for the Gson parse in AddBabyCallBack.
 */
class AddBabyReturnType extends TypeToken<AddBabyReturn> {
    final AddBabyCallBack this$1;

    AddBabyReturnType(AddBabyCallBack outer) {
        this.this$1 = outer;
    }
}
