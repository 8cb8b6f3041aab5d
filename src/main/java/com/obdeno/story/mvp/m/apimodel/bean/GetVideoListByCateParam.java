/*
 * Request for videos by category, carrying cate_id, limit and offset. Unlike most parameter
 * classes here, its service path is not fixed but comes from setApiService.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * 根据类型获取获取视频请求参数
 */

public class GetVideoListByCateParam implements APIParam {

    private IntParam cate_id;
    private IntParam limit;
    private IntParam offset;
    /**
     * apiService starts null, so getApiService returns null until setApiService has been called
     * with a path.
     */
    private String apiService;

    @Override
    public String getApiService() {
        return apiService;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public IntParam getCate_id() {
        return cate_id;
    }

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public void setCate_id(IntParam Cate_id) {
        this.cate_id = Cate_id;
    }

    public void setLimit(IntParam Limit) {
        this.limit = Limit;
    }

    public void setOffset(IntParam Offset) {
        this.offset = Offset;
    }

}
