/*
 * One comment entry, implementing DataBean and Serializable, with the commenter's avatar, id and
 * nickname alongside the comment id, text and time. Accessors read and write the fields directly.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.common.util.DataBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or renaming a field changes that value, and copies serialized earlier then fail to read
 * back with InvalidClassException.
 */
public class CommentItem implements DataBean, Serializable {

    /**
     * 用户头像url
     */
    private String AvatarUrl;
    /**
     * 评论内容
     */
    private String Comment;
    /**
     * 评论Id
     */
    private int CommentId;
    /**
     * 时间
     */
    private String Time;
    /**
     * 用户id
     */
    private int UserId;
    /**
     * 用户呢称
     */
    private String UserNick;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
