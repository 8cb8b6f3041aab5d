/*
 * Request that sends a type and a val, both StringParam, to the fixed Center/User/UpdateSetting
 * path; both stay null until their setters run.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class UpdateSettingParam implements APIParam{

    private StringParam type;
    private StringParam val;
    public UpdateSettingParam() {
    }

    public StringParam getType() {
        return type;
    }

    public StringParam getVal() {
        return val;
    }

    @Override
    public String getApiService() {
        return "Center/User/UpdateSetting";
    }

    public void setType(StringParam type) {
        this.type = type;
    }

    public void setVal(StringParam val) {
        this.val = val;
    }
}
