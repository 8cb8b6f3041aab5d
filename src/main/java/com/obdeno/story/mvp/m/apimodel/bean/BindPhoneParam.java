/*
 * Request parameters holding a code, a mobile and a type, all StringParam. As in AccountBindParam,
 * the service path is not fixed and must be supplied through setApiService.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class BindPhoneParam implements APIParam {
    private String apiService;
    private StringParam code;
    private StringParam mobile;
    private StringParam type;

    /**
     * Returns null until setApiService has been called, since apiService has no initializer.
     * Whatever string was last set is returned unchanged.
     */
    @Override
    public String getApiService() {
        return this.apiService;
    }

    public StringParam getCode() {
        return this.code;
    }

    public StringParam getMobile() {
        return this.mobile;
    }

    public StringParam getType() {
        return this.type;
    }

    public void setApiService(String str) {
        this.apiService = str;
    }

    public void setCode(StringParam stringParam) {
        this.code = stringParam;
    }

    public void setMobile(StringParam stringParam) {
        this.mobile = stringParam;
    }

    public void setType(StringParam stringParam) {
        this.type = stringParam;
    }
}
