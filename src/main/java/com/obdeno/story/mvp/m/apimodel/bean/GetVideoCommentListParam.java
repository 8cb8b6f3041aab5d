/*
 * Request for a page of comments on a video, with a fixed service path and limit, offset and
 * video_id passed as IntParam wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * 获取视频评论列表参数
 */

public class GetVideoCommentListParam implements APIParam {

    private IntParam limit;
    private IntParam offset;
    private IntParam video_id;


    @Override
    public String getApiService() {
        return "Video/VideoComment/getVideoCommentList";
    }

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public IntParam getVideo_id() {
        return video_id;
    }

    /**
     * The setters take capitalised parameter names but assign to the lower-case fields, so Limit,
     * Offset and Video_id end up in limit, offset and video_id.
     */
    public void setLimit(IntParam Limit) {
        this.limit = Limit;
    }

    public void setOffset(IntParam Offset) {
        this.offset = Offset;
    }

    public void setVideo_id(IntParam Video_id) {
        this.video_id = Video_id;
    }
}
