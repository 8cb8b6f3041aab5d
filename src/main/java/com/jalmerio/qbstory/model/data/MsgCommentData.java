/*
 * Holds one comment-type message row: the commenter's nick and avatar, text fields, counts and
 * ids. The constructor tags the row with MsgAdapter's comment type, which it reads through the
 * Kotlin companion accessor. All reference fields are nullable and start as null, so readers must
 * check them. set_itemType can still override the item type after construction, and getItemType
 * and get_itemType both return the same field.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.MsgAdapter;

import org.jetbrains.annotations.Nullable;

public final class MsgCommentData implements MultiItemEntity {
    private int _itemType;

    /**
     * Sets the item type at construction, so a MsgCommentData placed in a MsgAdapter list lays out
     * as a comment without any further call.
     */
    public MsgCommentData() {
        this._itemType = MsgAdapter.Companion.getTYPE_COMMENT();
    }

    @Nullable
    public final String getAvatarUrl() {
        return this.AvatarUrl;
    }

    public final void setAvatarUrl(@Nullable String avatarUrl) {
        this.AvatarUrl = avatarUrl;
    }

    @Nullable
    public final String getBrief() {
        return this.Brief;
    }

    public final void setBrief(@Nullable String brief) {
        this.Brief = brief;
    }

    @Nullable
    public final String getComment() {
        return this.Comment;
    }

    public final void setComment(@Nullable String comment) {
        this.Comment = comment;
    }

    @Nullable
    public final String getCover() {
        return this.Cover;
    }

    public final void setCover(@Nullable String cover) {
        this.Cover = cover;
    }

    @Nullable
    public final String getCreateTime() {
        return this.CreateTime;
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.CreateTime = createTime;
    }

    /**
     * FollowNum, ListenerNum and ProductNum are strings, not numbers. Nothing here parses them, so
     * callers that need a count must convert them and handle null.
     */
    @Nullable
    public final String getFollowNum() {
        return this.FollowNum;
    }

    public final void setFollowNum(@Nullable String followNum) {
        this.FollowNum = followNum;
    }

    /**
     * Returns a boxed Integer that may be null. Assigning it straight to an int unboxes it and
     * throws NullPointerException when it is null. The same holds for getType and getVoiceId.
     */
    @Nullable
    public final Integer getIsFollow() {
        return this.IsFollow;
    }

    public final void setIsFollow(@Nullable Integer isFollow) {
        this.IsFollow = isFollow;
    }

    @Nullable
    public final String getListenerNum() {
        return this.ListenerNum;
    }

    public final void setListenerNum(@Nullable String listenerNum) {
        this.ListenerNum = listenerNum;
    }

    @Nullable
    public final String getListenerNumTxt() {
        return this.ListenerNumTxt;
    }

    public final void setListenerNumTxt(@Nullable String listenerNumTxt) {
        this.ListenerNumTxt = listenerNumTxt;
    }

    @Nullable
    public final String getProductNum() {
        return this.ProductNum;
    }

    public final void setProductNum(@Nullable String productNum) {
        this.ProductNum = productNum;
    }

    @Nullable
    public final Integer getType() {
        return this.Type;
    }

    public final void setType(@Nullable Integer type) {
        this.Type = type;
    }

    /**
     * UserId is a primitive int, unlike the other ids, so it reads as 0 instead of null when it
     * was never set.
     */
    public final int getUserId() {
        return this.UserId;
    }

    public final void setUserId(int userId) {
        this.UserId = userId;
    }

    @Nullable
    public final String getUserNick() {
        return this.UserNick;
    }

    public final void setUserNick(@Nullable String userNick) {
        this.UserNick = userNick;
    }

    @Nullable
    public final Integer getVoiceId() {
        return this.VoiceId;
    }

    public final void setVoiceId(@Nullable Integer voiceId) {
        this.VoiceId = voiceId;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    /**
     * Fields are declared after the methods that use them, which Java allows. None has an
     * initializer except through the constructor, which sets only _itemType.
     */
    @Nullable
    private String AvatarUrl;
    @Nullable
    private String Brief;
    @Nullable
    private String Comment;
    @Nullable
    private String Cover;
    @Nullable
    private String CreateTime;
    @Nullable
    private String FollowNum;
    @Nullable
    private Integer IsFollow;
    @Nullable
    private String ListenerNum;
    @Nullable
    private String ListenerNumTxt;
    @Nullable
    private String ProductNum;
    @Nullable
    private Integer Type;
    private int UserId;
    @Nullable
    private String UserNick;
    @Nullable
    private Integer VoiceId;
}
