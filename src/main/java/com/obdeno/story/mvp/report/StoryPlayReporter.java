package com.obdeno.story.mvp.report;

import android.text.TextUtils;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddPlayCountParam;

/**
 * Tells the server that a story version was played (Center/Story/addPlayCount), so its play count
 * goes up. Nothing waits for the answer.
 */
public class StoryPlayReporter {

    public void report(String versionId) {
        if (TextUtils.isEmpty(versionId)) {
            return;
        }
        AddPlayCountParam param = new AddPlayCountParam();
        param.setVid(new StringParam(versionId));
        ApiReqModel.center_Story_addPlayCount(null, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
            }
        });
    }
}
