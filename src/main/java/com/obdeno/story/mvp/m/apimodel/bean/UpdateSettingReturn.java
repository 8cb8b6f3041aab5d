/*
 * Holds five int flags from a settings reply: AnchorUpdate, CommentNotice, EnableNotice,
 * FollowNotice and PraiseNotice.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class UpdateSettingReturn extends APIReturn {

    /**
     * Because the flags are primitive ints, they read as 0 until set, so an unfilled instance
     * cannot be told apart from one where every flag is 0.
     */
    private int AnchorUpdate;
    private int CommentNotice;
    private int EnableNotice;
    private int FollowNotice;
    private int PraiseNotice;

    public int getAnchorUpdate() {
        return AnchorUpdate;
    }

    public int getCommentNotice() {
        return CommentNotice;
    }

    public int getEnableNotice() {
        return EnableNotice;
    }

    public int getFollowNotice() {
        return FollowNotice;
    }

    public int getPraiseNotice() {
        return PraiseNotice;
    }

    public void setAnchorUpdate(int anchorUpdate) {
        AnchorUpdate = anchorUpdate;
    }

    public void setCommentNotice(int commentNotice) {
        CommentNotice = commentNotice;
    }

    public void setEnableNotice(int enableNotice) {
        EnableNotice = enableNotice;
    }

    public void setFollowNotice(int followNotice) {
        FollowNotice = followNotice;
    }

    public void setPraiseNotice(int praiseNotice) {
        PraiseNotice = praiseNotice;
    }
}
