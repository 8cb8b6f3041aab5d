/*
 * Paged request for the interest-tag list, carrying limit and offset as IntParam wrappers that
 * stay null until their setters run; the fields are declared below the accessors.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetInterestListParam implements APIParam {
    @Override
    public String getApiService() {
        return "Common/Tags/getInterestList";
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

    private IntParam limit;
    private IntParam offset;
}
