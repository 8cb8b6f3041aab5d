/*
 * Request carrying a mobile number and a password as StringParam values beside the fixed route
 * from getApiService; both stay null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class LoginParam implements APIParam {
    @Override
    public String getApiService() {
        return "Passport/User/login";
    }

    private StringParam mobile;
    private StringParam pwd;

    public StringParam getMobile() {
        return mobile;
    }

    public StringParam getPwd() {
        return pwd;
    }

    public void setMobile(StringParam mobile) {
        this.mobile = mobile;
    }

    public void setPwd(StringParam pwd) {
        this.pwd = pwd;
    }
}
