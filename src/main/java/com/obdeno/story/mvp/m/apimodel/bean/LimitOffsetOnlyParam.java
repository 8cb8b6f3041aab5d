/*
 * Generic paging request: unlike the requests with a fixed route, its route string is a settable
 * field, so one class can serve any call that takes only limit and offset.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class LimitOffsetOnlyParam implements APIParam {
    private String apiService;
    private IntParam limit;
    private IntParam offset;

    /**
     * Returns null if setApiService was never called, so the route must be set before the request
     * is used.
     */
    @Override
    public String getApiService() {
        return apiService;
    }

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }
}
