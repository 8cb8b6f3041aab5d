/*
 * Request carrying a mobile number and a code as StringParam values beside the fixed route from
 * getApiService; both are null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class LoginByCodeParam implements APIParam {
    @Override
    public String getApiService() {
        return "Passport/User/loginByCode";
    }

    /**
     * Nothing here checks that the two are set together; the caller fills both.
     */
    private StringParam code;
    private StringParam mobile;

    public StringParam getCode() {
        return code;
    }

    public StringParam getMobile() {
        return mobile;
    }

    public void setCode(StringParam code) {
        this.code = code;
    }

    public void setMobile(StringParam mobile) {
        this.mobile = mobile;
    }
}
