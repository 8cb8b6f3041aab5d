/*
 * Request parameters for Story/CommentPraise/addComment: a comment and the versionId it belongs
 * to, both StringParam and both null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddCommentParam implements APIParam {
    private StringParam comment;
    /**
     * Sent as a StringParam here, while GetCommentListParam sends versionId as an IntParam.
     */
    private StringParam versionId;

    @Override
    public String getApiService() {
        return "Story/CommentPraise/addComment";
    }

    public StringParam getComment() {
        return this.comment;
    }

    public StringParam getVersionId() {
        return this.versionId;
    }

    public void setComment(StringParam stringParam) {
        this.comment = stringParam;
    }

    public void setVersionId(StringParam stringParam) {
        this.versionId = stringParam;
    }
}
