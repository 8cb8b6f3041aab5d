/*
 * Request carrying two IntParam paging values, limit and offset, beside the fixed route from
 * getApiService.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class MyBabyParam implements APIParam{
    @Override
    public String getApiService() {
        return "Center/Baby/getMyBabyList";
    }

    /**
     * Both start null; nothing here supplies default paging values.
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
