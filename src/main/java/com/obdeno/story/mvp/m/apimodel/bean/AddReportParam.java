/*
 * Request bean for the "Center/Report/addReport" route built from four StringParam fields.
 * itemtype and type are separate fields with separate setters, so a report can set one without the
 * other. Nothing here checks that any field is filled before sending, and an unset field stays
 * null.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddReportParam implements APIParam {
    private StringParam cont;
    private StringParam itemid;
    private StringParam itemtype;
    private StringParam type;

    @Override
    public String getApiService() {
        return "Center/Report/addReport";
    }

    public StringParam getCont() {
        return this.cont;
    }

    public StringParam getItemid() {
        return this.itemid;
    }

    public StringParam getItemtype() {
        return this.itemtype;
    }

    public StringParam getType() {
        return this.type;
    }

    public void setCont(StringParam stringParam) {
        this.cont = stringParam;
    }

    public void setItemid(StringParam stringParam) {
        this.itemid = stringParam;
    }

    public void setItemtype(StringParam stringParam) {
        this.itemtype = stringParam;
    }

    public void setType(StringParam stringParam) {
        this.type = stringParam;
    }
}
