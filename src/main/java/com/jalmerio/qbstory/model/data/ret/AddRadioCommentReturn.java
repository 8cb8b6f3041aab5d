/*
 * Response holder that adds one int comment id to APIReturn; the id reads 0 until setCommentId is
 * called.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class AddRadioCommentReturn extends APIReturn {
    private int CommentId;

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }
}
