/*
 * Request parameters for Video/VideoComment/add: a comment and a video_id, both StringParam. The
 * accessors keep the underscore as getVideo_id and setVideo_id.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddVideoCommentParam implements APIParam {
    private StringParam comment;
    private StringParam video_id;

    @Override
    public String getApiService() {
        return "Video/VideoComment/add";
    }

    public StringParam getComment() {
        return this.comment;
    }

    public StringParam getVideo_id() {
        return this.video_id;
    }

    public void setComment(StringParam stringParam) {
        this.comment = stringParam;
    }

    public void setVideo_id(StringParam stringParam) {
        this.video_id = stringParam;
    }
}
