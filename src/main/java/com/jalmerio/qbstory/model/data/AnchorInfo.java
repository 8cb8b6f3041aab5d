/*
 * Serializable list item describing one anchor user: nick, brief, description, avatar and
 * background strings, follower and following counts, product and listener totals, plus a settable
 * adapter view type. The constructor replaces Java's null defaults for every String and Integer
 * field with "" or 0, so a fresh object reads as empty rather than null. Only setDesc keeps that
 * guarantee afterwards, since the other setters accept null.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived id and breaks
 * reading of previously serialized objects.
 */
public final class AnchorInfo implements MultiItemEntity, Serializable {
    @Nullable
    private String UserNick;
    @Nullable
    private String Brief;
    @NotNull
    private String Desc;
    private int FansCount;
    /**
     * An int flag rather than a boolean, 0 until set; the class places no limit on its values.
     */
    private int IsFollow;
    @Nullable
    private String AvatarUrl;
    @Nullable
    private String Bg;

    //节目集合数
    @Nullable
    private Integer ProductNum;

    //收听数
    @Nullable
    private Integer ListenerNum;
    /**
     * Kept apart from ListenerNum: setting the number never rewrites this text, so a caller that
     * changes one must update the other itself.
     */
    @Nullable
    private String ListenerNumTxt;
    private int Type;
    private int UserId;

    private int _itemType;

    private int FollowNum;
    public AnchorInfo() {
        this.UserNick = "";
        this.Brief = "";
        this.Desc = "";
        this.AvatarUrl = "";
        this.Bg = "";
        // Boxed Integer set to 0 here, but setProductNum and setListenerNum accept null, so
        // unboxing a getter result without a null check can throw NullPointerException.
        this.ProductNum = 0;
        this.ListenerNum = 0;
        this.ListenerNumTxt = "";
    }

    @Nullable
    public final String getUserNick() {
        return UserNick;
    }

    public final void setUserNick(@Nullable String userNick) {
        UserNick = userNick;
    }

    @Nullable
    public final String getBrief() {
        return Brief;
    }

    public final void setBrief(@Nullable String brief) {
        Brief = brief;
    }

    @NotNull
    public final String getDesc() {
        return Desc;
    }

    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        Desc = desc;
    }

    public final int getFansCount() {
        return FansCount;
    }

    public final void setFansCount(int fansCount) {
        FansCount = fansCount;
    }

    public final int getIsFollow() {
        return IsFollow;
    }

    public final void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public final int getFollowNum() {
        return FollowNum;
    }

    public final void setFollowNum(int followNum) {
        FollowNum = followNum;
    }
    @Nullable
    public final String getAvatarUrl() {
        return AvatarUrl;
    }

    public final void setAvatarUrl(@Nullable String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    @Nullable
    public final String getBg() {
        return Bg;
    }

    public final void setBg(@Nullable String bg) {
        Bg = bg;
    }

    @Nullable
    public final Integer getProductNum() {
        return ProductNum;
    }

    public final void setProductNum(@Nullable Integer productNum) {
        ProductNum = productNum;
    }

    @Nullable
    public final Integer getListenerNum() {
        return ListenerNum;
    }

    public final void setListenerNum(@Nullable Integer listenerNum) {
        ListenerNum = listenerNum;
    }

    @Nullable
    public final String getListenerNumTxt() {
        return ListenerNumTxt;
    }

    public final void setListenerNumTxt(@Nullable String listenerNumTxt) {
        ListenerNumTxt = listenerNumTxt;
    }

    public final int getType() {
        return Type;
    }

    public final void setType(int type) {
        Type = type;
    }

    public final int getUserId() {
        return UserId;
    }

    public final void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * Returns the value set by set_itemType, 0 by default, which selects this row's view type in a
     * multi-type adapter.
     */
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

}
