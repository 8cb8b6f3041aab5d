/*
 * Request parameter for the fixed Anchor/Follow/addFollow service, carrying one aid as a
 * StringParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddAttentionParam implements APIParam {
    private StringParam aid;

    public StringParam getAid() {
        return aid;
    }

    @Override
    public String getApiService() {
        return "Anchor/Follow/addFollow";
    }

    public void setAid(StringParam stringParam) {
        aid = stringParam;
    }
}
