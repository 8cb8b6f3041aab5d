/*
 * Request for a page of praise entries on one video, with a fixed service path and limit, offset
 * and video_id supplied through setters.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * 获取视频点赞列表参数
 */

public class GetVideoPraiseListParam implements APIParam {

    /**
     * limit and offset start null and are returned exactly as set, with no defaults or range
     * checks.
     */
    private IntParam limit;
    private IntParam offset;

    /**
     * 视频ID
     */
    private IntParam video_id;

    @Override
    public String getApiService() {
        return "Video/VideoPraise/getPraiseList";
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

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }

    public void setVideo_id(IntParam video_id) {
        this.video_id = video_id;
    }
}
