/*
 * A user record that is both an APIReturn reply and a multi-type list row. The adapter reads
 * getItemType, which is 0 unless set_itemType changes it; the other members are plain stored
 * values.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserInfo extends APIReturn implements MultiItemEntity {
    private int _itemType;
    /**
     * UserId and Id are separate ints, both 0 by default, and nothing here ties one to the other.
     */
    private int UserId;
    @NotNull
    private String AvatarUrl = "";
    @Nullable
    private String UserNick;
    private int Id;
    /**
     * Boxed so it can be null, but starts at 0. After setLyricId(null), the getter returns null,
     * and unboxing that into an int throws a NullPointerException.
     */
    @Nullable
    private Integer LyricId = 0;
    /**
     * Same rule as LyricId: 0 by default, and null only when set to null.
     */
    @Nullable
    private Integer PlayCount = 0;

    @NotNull
    public final String getAvatarUrl() {
        return this.AvatarUrl;
    }

    public final void setAvatarUrl(@NotNull String avatarUrl) {
        this.AvatarUrl = avatarUrl;
    }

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

    public final int getId() {
        return this.Id;
    }

    public final void setId(int id) {
        this.Id = id;
    }

    @Nullable
    public final Integer getLyricId() {
        return this.LyricId;
    }

    public final void setLyricId(@Nullable Integer lyricId) {
        this.LyricId = lyricId;
    }

    @Nullable
    public final Integer getPlayCount() {
        return this.PlayCount;
    }

    public final void setPlayCount(@Nullable Integer playCount) {
        this.PlayCount = playCount;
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
}
