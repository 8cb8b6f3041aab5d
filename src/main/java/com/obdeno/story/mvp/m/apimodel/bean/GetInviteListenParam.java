/*
 * Paged and sorted request for the album invite-listen service, holding limit, offset and sort as
 * IntParam wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetInviteListenParam implements APIParam {
    @Override
    public String getApiService() {
        return "Common/Album/getInviteListen";
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public IntParam getSort() {
        return this.sort;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setOffset(IntParam intParam) {
        this.offset = intParam;
    }

    public void setSort(IntParam intParam) {
        this.sort = intParam;
    }

    /**
     * Each wrapper stays null until its setter runs; the fields are declared after the accessors,
     * which Java allows.
     */
    private IntParam limit;
    private IntParam offset;
    private IntParam sort;
}
