/*
 * Request parameter for the fixed Radio/CommentPraise/delComment path, holding one cid as a
 * StringParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class DelRadioCommentParam implements APIParam {
    private StringParam cid;

    @Override
    public String getApiService() {
        return "Radio/CommentPraise/delComment";
    }

    public StringParam getCid() {
        return this.cid;
    }

    public void setCid(StringParam stringParam) {
        this.cid = stringParam;
    }
}
