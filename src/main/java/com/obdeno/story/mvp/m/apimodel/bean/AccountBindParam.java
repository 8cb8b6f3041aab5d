/*
 * Request parameters for an account bind call: an API version and a type, both StringParam. Unlike
 * most params here, the service path is not a constant but is kept in a field.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AccountBindParam implements APIParam {
    private String apiService;
    private StringParam apiversion;
    private StringParam type;

    /**
     * Returns null until setApiService has run, because apiService has no initializer.
     */
    @Override
    public String getApiService() {
        return this.apiService;
    }

    public StringParam getApiversion() {
        return this.apiversion;
    }

    public StringParam getType() {
        return this.type;
    }

    public void setApiService(String str) {
        this.apiService = str;
    }

    public void setApiversion(StringParam stringParam) {
        this.apiversion = stringParam;
    }

    public void setType(StringParam stringParam) {
        this.type = stringParam;
    }
}
