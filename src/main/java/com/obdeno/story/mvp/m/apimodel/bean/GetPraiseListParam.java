/*
 * Request parameters for Story/CommentPraise/getPraiseList: limit, offset and versionId, each an
 * IntParam. It has the same shape as GetCommentListParam and differs only in its fixed service
 * path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetPraiseListParam implements APIParam {
    private IntParam limit;
    private IntParam offset;
    /**
     * An IntParam here, while AddPraiseParam and DelPraiseParam send versionId as a StringParam.
     */
    private IntParam versionId;

    @Override
    public String getApiService() {
        return "Story/CommentPraise/getPraiseList";
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public IntParam getVersionId() {
        return this.versionId;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setOffset(IntParam intParam) {
        this.offset = intParam;
    }

    public void setVersionId(IntParam intParam) {
        this.versionId = intParam;
    }
}
