/*
 * Request bean for the "Center/Story/delMyStory" route that names the story by vid as a
 * StringParam, the same field shape AddPlayCountParam uses.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class DeleteMyStoryParam implements APIParam {
    private StringParam vid;

    @Override
    public String getApiService() {
        return "Center/Story/delMyStory";
    }

    public StringParam getVid() {
        return this.vid;
    }

    public void setVid(StringParam stringParam) {
        this.vid = stringParam;
    }
}
