package com.obdeno.story.sample;

import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.api.ApiCallback;

class SampleAudioRecord$4 extends ApiCallback {
    final SampleAudioRecord activity;

    SampleAudioRecord$4(SampleAudioRecord sampleaudiorecord) {
        activity = sampleaudiorecord;
    }

    public void showCollectSuccess(Void aVoid) {
        ToastUtil.show("收藏成功");
    }

    @Override
    public void success(Object obj) {
        showCollectSuccess((Void)obj);
    }
}
