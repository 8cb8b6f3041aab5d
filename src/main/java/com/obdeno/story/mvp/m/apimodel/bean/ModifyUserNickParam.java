/*
 * Request carrying one StringParam, name, beside the fixed route; the field is package-private, so
 * classes in this package may also set it directly.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class ModifyUserNickParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/User/modifyUserNick";
    }

    StringParam name;

    public StringParam getName() {
        return name;
    }

    public void setName(StringParam name) {
        this.name = name;
    }
}
