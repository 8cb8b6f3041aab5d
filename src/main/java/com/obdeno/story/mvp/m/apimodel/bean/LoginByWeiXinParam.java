/*
 * Login request built from StringParam values for apiversion, code, platform and type. Its service
 * path is set by the caller through setApiService rather than fixed in code.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class LoginByWeiXinParam implements APIParam {
    /**
     * apiService is null until setApiService runs, so getApiService yields null on an instance
     * that was only constructed.
     */
    private String apiService;
    private StringParam apiversion;
    private StringParam code;
    private StringParam platform;
    private StringParam type;

    /**
     * The no-argument constructor leaves all five fields null.
     */
    public LoginByWeiXinParam() {
    }

    public String getApiService() {
        return this.apiService;
    }

    public StringParam getApiversion() {
        return this.apiversion;
    }

    public StringParam getCode() {
        return this.code;
    }

    public StringParam getPlatform() {
        return this.platform;
    }

    public StringParam getType() {
        return this.type;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public void setApiversion(StringParam apiversion) {
        this.apiversion = apiversion;
    }

    public void setCode(StringParam code) {
        this.code = code;
    }

    public void setPlatform(StringParam platform) {
        this.platform = platform;
    }

    public void setType(StringParam type) {
        this.type = type;
    }
}
