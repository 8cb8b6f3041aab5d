/*
 * Request that sends one StringParam, aid, to the fixed Anchor/Follow/delFollow path; aid stays
 * null until setAid runs.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class RemoveAttAnchorParam implements APIParam{

    private StringParam aid;

    public RemoveAttAnchorParam() {
    }

    public StringParam getAid() {
        return aid;
    }

    public String getApiService(){
        return "Anchor/Follow/delFollow";

    }

    public void setAid(StringParam aid) {
        this.aid = aid;
    }
}
