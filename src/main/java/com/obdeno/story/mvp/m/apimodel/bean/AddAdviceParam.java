/*
 * Request bean for the "Center/Advice/addAdvice" route, carrying contact and contents as
 * StringParam wrappers. Both start null and are set independently, so nothing here makes sure
 * either is filled before sending.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddAdviceParam implements APIParam {
    private StringParam contact;
    private StringParam contents;

    @Override
    public String getApiService() {
        return "Center/Advice/addAdvice";
    }

    public StringParam getContact() {
        return this.contact;
    }

    public StringParam getContents() {
        return this.contents;
    }

    public void setContact(StringParam stringParam) {
        this.contact = stringParam;
    }

    public void setContents(StringParam stringParam) {
        this.contents = stringParam;
    }
}
