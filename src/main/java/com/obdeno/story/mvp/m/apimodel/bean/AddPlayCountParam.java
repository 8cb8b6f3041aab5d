/*
 * Request bean for the "Center/Story/addPlayCount" route with one StringParam field, vid;
 * DeleteMyStoryParam uses the same field shape.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddPlayCountParam implements APIParam {
    private StringParam vid;

    @Override
    public String getApiService() {
        return "Center/Story/addPlayCount";
    }

    public StringParam getVid() {
        return this.vid;
    }

    public void setVid(StringParam stringParam) {
        this.vid = stringParam;
    }
}
