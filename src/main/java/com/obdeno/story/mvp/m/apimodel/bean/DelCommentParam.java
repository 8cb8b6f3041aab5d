/*
 * Request parameter cid for a comment delete, with a service path that can be changed.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class DelCommentParam implements APIParam {
    private StringParam cid;
    /**
     * Defaults to the story delete path. setApiStr replaces it, so getApiService returns whatever
     * was set last.
     */
    private String ApiStr = "Story/CommentPraise/delComment";

    @Override
    public String getApiService() {
        return this.ApiStr;
    }

    public StringParam getCid() {
        return this.cid;
    }

    public void setApiStr(String str) {
        this.ApiStr = str;
    }

    public void setCid(StringParam stringParam) {
        this.cid = stringParam;
    }
}
