/*
 * Request bean for the "Common/Init/addDeviceToken" route that carries one token wrapped in a
 * StringParam; the token stays null until setToken is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddDeviceTokenParam implements APIParam {
    private StringParam token;

    @Override
    public String getApiService() {
        return "Common/Init/addDeviceToken";
    }

    public StringParam getToken() {
        return this.token;
    }

    public void setToken(StringParam stringParam) {
        this.token = stringParam;
    }
}
