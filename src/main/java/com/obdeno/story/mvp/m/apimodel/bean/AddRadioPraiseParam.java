/*
 * Request parameter for Radio/CommentPraise/addPraise holding one rid StringParam.
 * DelRadioPraiseParam carries the same field for the delete path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddRadioPraiseParam implements APIParam {
    private StringParam rid;

    @Override
    public String getApiService() {
        return "Radio/CommentPraise/addPraise";
    }

    public StringParam getRid() {
        return this.rid;
    }

    public void setRid(StringParam stringParam) {
        this.rid = stringParam;
    }
}
