/*
 * Request for a page of stories by one anchor; the service path is fixed, and aid, limit and
 * offset are set by the caller.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * 根据主播ID获取故事列表调用参数
 */

public class GetStoryListByAnchorParam implements APIParam {
    /**
     * aid, limit and offset all start null, and the getters return whatever was last set, with no
     * range or null checks.
     */
    private IntParam aid;
    private IntParam limit;
    private IntParam offset;

    public IntParam getAid() {
        return aid;
    }

    @Override
    public String getApiService() {
        return "Anchor/Anchor/getStoryListByAnchorId";
    }

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public void setAid(IntParam aid) {
        this.aid = aid;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }
}
