/*
 * Request parameters for Radio/CommentPraise/getCommentList: limit, offset and rid, each an
 * IntParam. It mirrors GetCommentListParam, with rid in place of versionId.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetRadioCommentListParam implements APIParam {
    private IntParam limit;
    private IntParam offset;
    /**
     * An IntParam here, while the radio add and delete params send rid as a StringParam.
     */
    private IntParam rid;

    @Override
    public String getApiService() {
        return "Radio/CommentPraise/getCommentList";
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public IntParam getRid() {
        return this.rid;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setOffset(IntParam intParam) {
        this.offset = intParam;
    }

    public void setRid(IntParam intParam) {
        this.rid = intParam;
    }
}
