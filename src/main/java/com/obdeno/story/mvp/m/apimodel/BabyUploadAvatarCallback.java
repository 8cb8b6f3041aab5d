/*
 * Converts a successful raw result into a BabyUploadAvatarReturn for callBack. Start, error and
 * other events are left to the ResultCallbackAdapter that wraps superCallBack.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.ResultCallbackAdapter;
import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarReturn;

final class BabyUploadAvatarCallback extends ResultCallbackAdapter {
    final ApiCallback callBack;

    BabyUploadAvatarCallback(ApiCallback superCallBack, ApiCallback callBack) {
        super(superCallBack);
        this.callBack = callBack;
    }

    @Override
    public void success(Object data) {
        // Because super.success is skipped, the adapter's own success handling does not run for
        // this result.
        BabyUploadAvatarReturn buar = new Gson().fromJson(data.toString(), new TypeToken<BabyUploadAvatarReturn>() {}.getType());
        callBack.success(buar);
    }


}
