/*
 * Request that sends one StringParam, brief, to a fixed service path; the field is package-private
 * and null until setBrief runs.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class ModifyBriefParam implements APIParam {
    StringParam brief;

    @Override
    public String getApiService() {
        return "Anchor/Anchor/modifyBrief";
    }

    public StringParam getBrief() {
        return brief;
    }

    public void setBrief(StringParam brief) {
        this.brief = brief;
    }
}
