/*
 * Holds paging values, a limit and an offset, each as an IntParam, for an APIParam request. Both
 * fields have no access modifier, so code in this package can read them directly.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class APIExtParam implements APIParam {
    IntParam limit;
    IntParam offset;

    @Override
    public String getApiService() {
        return "";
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
