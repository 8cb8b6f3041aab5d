/*
 * Request parameter for Story/CommentPraise/delPraise: one versionId as a StringParam, the same
 * field that AddPraiseParam sends.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class DelPraiseParam implements APIParam {
    private StringParam versionId;

    @Override
    public String getApiService() {
        return "Story/CommentPraise/delPraise";
    }

    public StringParam getVersionId() {
        return this.versionId;
    }

    public void setVersionId(StringParam stringParam) {
        this.versionId = stringParam;
    }
}
