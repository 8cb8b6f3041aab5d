/*
 * Request parameter for Anchor/Anchor/getAnchorInfo. Its aid is an IntParam, whereas
 * AddAttentionParam sends aid as a StringParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetAnchorInfoParam implements APIParam {
    private IntParam aid;

    public IntParam getAid() {
        return this.aid;
    }

    @Override
    public String getApiService() {
        return "Anchor/Anchor/getAnchorInfo";
    }

    public void setAid(IntParam intParam) {
        this.aid = intParam;
    }
}
