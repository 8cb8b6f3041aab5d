/*
 * Holds one comment row returned by the API: who wrote it, its text and time, its praise count and
 * flag, and the row type that the multi-type list adapter reads through getItemType. Every String
 * field starts as an empty string and each int but TtemType starts at zero. Each setter simply
 * stores what it is given, with no checks and no links between fields.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.StoryDetailAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 节目点评
 */
public final class AlbumCommentBean extends APIReturn implements MultiItemEntity {
    private int CommentId;
    private int UserId;
    @NotNull
    private String UserNick = "";
    @NotNull
    private String AvatarUrl = "";
    @NotNull
    private String Content = "";
    @NotNull
    private String CreateTime = "";
    private int PraiseCount;
    private int IsPraise;
    /**
     * TtemType starts as the comment type from StoryDetailAdapter.Companion, so a bean whose
     * type is never set still shows as a comment row.
     */
    private int TtemType = StoryDetailAdapter.Companion.getCommentType();

    @NotNull
    public final String getAvatarUrl() {
        return AvatarUrl;
    }

    /**
     * Comment and Content are separate fields, as are Time and CreateTime, so setting one of a
     * pair leaves the other unchanged; code that fills one and reads the other still sees the
     * empty default.
     */
    @NotNull
    public final String getComment() {
        return Comment;
    }

    public final int getCommentId() {
        return CommentId;
    }

    @NotNull
    public final String getContent() {
        return Content;
    }

    @NotNull
    public final String getCreateTime() {
        return CreateTime;
    }

    public final int getIsPraise() {
        return IsPraise;
    }

    /**
     * The adapter library calls this to choose the row layout, so it returns TtemType, the same
     * value that getTtemType gives.
     */
    @Override
    public int getItemType() {
        return TtemType;
    }

    public final int getPraiseCount() {
        return PraiseCount;
    }

    @NotNull
    public final String getTime() {
        return Time;
    }

    public final int getTtemType() {
        return TtemType;
    }

    public final int getUserId() {
        return UserId;
    }

    @NotNull
    public final String getUserNick() {
        return UserNick;
    }

    public final void setAvatarUrl(@NotNull String s) {
        AvatarUrl = s;
    }

    public final void setComment(@NotNull String s) {
        Comment = s;
    }

    public final void setCommentId(int i) {
        CommentId = i;
    }

    public final void setContent(@NotNull String s) {
        Content = s;
    }

    public final void setCreateTime(@NotNull String s) {
        CreateTime = s;
    }

    public final void setIsPraise(int i) {
        IsPraise = i;
    }

    public final void setPraiseCount(int i) {
        PraiseCount = i;
    }

    public final void setTime(@NotNull String s) {
        Time = s;
    }

    public final void setTtemType(int i) {
        TtemType = i;
    }

    public final void setUserId(int i) {
        UserId = i;
    }

    public final void setUserNick(@NotNull String s) {
        UserNick = s;
    }
    /**
     * Declared after the methods, which Java allows; these fields still start as empty strings
     * when the object is built.
     */
    @NotNull
    private String Comment = "";
    @NotNull
    private String Time = "";
}
