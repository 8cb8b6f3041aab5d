/*
 * Request for one page of praise entries of a radio. The service path is fixed, while limit,
 * offset and rid are filled by the caller through setters.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * 获取电台点赞列表参数
 */

public class GetRadioPraiseListParam implements APIParam {
    /**
     * All three fields start null, and nothing here checks that they were set.
     */
    private IntParam limit;
    private IntParam offset;
    private IntParam rid;

    @Override
    public String getApiService() {
        return "Radio/CommentPraise/getPraiseList";
    }

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public IntParam getRid() {
        return rid;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }

    public void setRid(IntParam rid) {
        this.rid = rid;
    }
}
