/*
 * Request parameter for Radio/CommentPraise/delPraise holding one rid StringParam, matching
 * AddRadioPraiseParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class DelRadioPraiseParam implements APIParam {
    private StringParam rid;

    @Override
    public String getApiService() {
        return "Radio/CommentPraise/delPraise";
    }

    public StringParam getRid() {
        return this.rid;
    }

    public void setRid(StringParam stringParam) {
        this.rid = stringParam;
    }
}
