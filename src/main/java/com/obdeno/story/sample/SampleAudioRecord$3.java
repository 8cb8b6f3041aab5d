package com.obdeno.story.sample;

import com.obdeno.story.net.http.HttpTask;

/**
 * 收藏
 */
class SampleAudioRecord$3 implements HttpTask {
    final SampleAudioRecord activity;

    SampleAudioRecord$3(SampleAudioRecord sampleaudiorecord) {
        activity = sampleaudiorecord;
    }

    /**
     * The task key handed to the favorite request is always null.
     */
    @Override
    public String getHttpTaskKey() {
        return null;
    }
}
