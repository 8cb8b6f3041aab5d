/*
 * Parameter object carrying the service name returned through APIParam.getApiService and a video
 * id wrapped in a StringParam. Both are plain fields that stay null until their setters run.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class VideoPraiseParam implements APIParam {
    private String ApiService;
    private StringParam video_id;

    @Override
    public String getApiService() {
        return ApiService;
    }

    public void setApiService(String ApiService) {
        this.ApiService = ApiService;
    }

    public StringParam getVideo_id() {
        return video_id;
    }

    public void setVideo_id(StringParam video_id) {
        this.video_id = video_id;
    }
}
