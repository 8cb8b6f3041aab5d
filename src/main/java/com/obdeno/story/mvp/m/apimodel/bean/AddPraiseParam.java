/*
 * Request parameter for Story/CommentPraise/addPraise: one versionId as a StringParam.
 * DelPraiseParam carries the same field for the delete path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddPraiseParam implements APIParam {
    private StringParam versionId;

    @Override
    public String getApiService() {
        return "Story/CommentPraise/addPraise";
    }

    public StringParam getVersionId() {
        return this.versionId;
    }

    public void setVersionId(StringParam stringParam) {
        this.versionId = stringParam;
    }
}
