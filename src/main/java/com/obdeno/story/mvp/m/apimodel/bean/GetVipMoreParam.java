/*
 * Request carrying two IntParam values, limit and offset, beside the fixed route from
 * getApiService.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetVipMoreParam implements APIParam {
    @Override
    public String getApiService() {
        return "Home/Index/getVIPMore";
    }

    /**
     * Both fields start null; a caller must set them, because nothing here supplies defaults.
     */
    private IntParam limit;
    private IntParam offset;

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }

}
