/*
 * Request parameters for Radio/CommentPraise/addComment: a comment and an rid, both StringParam.
 * It mirrors AddCommentParam but names its target by rid instead of versionId.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddRadioCommentParam implements APIParam {
    private StringParam comment;
    private StringParam rid;

    @Override
    public String getApiService() {
        return "Radio/CommentPraise/addComment";
    }

    public StringParam getComment() {
        return this.comment;
    }

    public StringParam getRid() {
        return this.rid;
    }

    public void setComment(StringParam stringParam) {
        this.comment = stringParam;
    }

    public void setRid(StringParam stringParam) {
        this.rid = stringParam;
    }
}
