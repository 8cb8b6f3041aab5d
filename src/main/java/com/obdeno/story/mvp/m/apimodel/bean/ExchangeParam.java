/*
 * Request bean for the "Common/CDKey/exchange" route with one StringParam field, cdkey, which
 * stays null until setCdkey is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class ExchangeParam implements APIParam {
    private StringParam cdkey;

    @Override
    public String getApiService() {
        return "Common/CDKey/exchange";
    }

    public StringParam getCdkey() {
        return this.cdkey;
    }

    public void setCdkey(StringParam stringParam) {
        this.cdkey = stringParam;
    }
}
