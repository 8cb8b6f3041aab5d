/*
 * Request bean for the "Common/Action/getActionList" route with offset and limit as separate
 * IntParam fields. Nothing here bounds them, so a zero or negative value is sent as given.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetActionListParam implements APIParam {
    private IntParam limit;
    private IntParam offset;

    @Override
    public String getApiService() {
        return "Common/Action/getActionList";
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
