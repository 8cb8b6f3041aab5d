/*
 * Carries one user comment: the text, comment id, time string, and the author's id, nickname and
 * avatar URL. It implements both JsonInterface and Serializable. No field has a default, so the
 * strings read as null and the ids as 0 until set.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;

import java.io.Serializable;

public class CommentItem implements JsonInterface, Serializable {
    private String AvatarUrl;
    private String Comment;

    private int CommentId;

    /**
     * The time is kept as a string; no parsing or format check happens here.
     */
    private String Time;

    private int UserId;

    private String UserNick;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public String getComment() {
        return Comment;
    }

    public int getCommentId() {
        return CommentId;
    }

    public String getTime() {
        return Time;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
