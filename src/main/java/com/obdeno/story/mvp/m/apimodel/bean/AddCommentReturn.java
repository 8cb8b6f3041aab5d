/*
 * Extends APIReturn with a single int CommentId, which reads 0 until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class AddCommentReturn extends APIReturn {
    private int CommentId;

    public int getCommentId() {
        return this.CommentId;
    }

    public void setCommentId(int i) {
        this.CommentId = i;
    }
}
