/*
 * Request carrying two StringParam values, num and sid, beside the fixed route from getApiService;
 * both stay null until their setters run.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class LikeStoryParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/Story/likeStory";
    }

    /**
     * Both are StringParam rather than IntParam, so callers pass them as text.
     */
    private StringParam num;
    private StringParam sid;

    public StringParam getNum() {
        return num;
    }

    public StringParam getSid() {
        return sid;
    }

    public void setNum(StringParam num) {
        this.num = num;
    }

    public void setSid(StringParam sid) {
        this.sid = sid;
    }
}
