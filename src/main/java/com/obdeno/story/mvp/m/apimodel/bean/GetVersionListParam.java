/*
 * Request carrying three IntParam values (limit, offset and sid) beside the fixed route from
 * getApiService; each field stays null until its setter is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetVersionListParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/Story/getVersionList";
    }

    /**
     * None of these three has a default, so a request built without the setters carries null for
     * each.
     */
    private IntParam limit;
    private IntParam offset;
    private IntParam sid;

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public IntParam getSid() {
        return sid;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }

    public void setSid(IntParam sid) {
        this.sid = sid;
    }
}
