/*
 * Paged request for the hot ranking list; limit and offset are package-private IntParam fields
 * that stay null until set, and getApiService always returns the same path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetHotListParam implements APIParam {
    IntParam limit;
    IntParam offset;

    @Override
    public String getApiService() {
        return "Common/Rank/getHotList";
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setOffset(IntParam intParam) {
        this.offset = intParam;
    }
}
