/*
 * Holds one invite record that serves both as an API response, by extending APIReturn, and as a
 * row for a multi-type list, by implementing MultiItemEntity. getItemType returns the stored
 * _itemType, and the adapter uses that number to choose a layout. Every string field starts as an
 * empty string and carries a NotNull annotation. All getters and setters are final, so subclasses
 * cannot override them.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;

public class InviteFriendInfo extends APIReturn implements MultiItemEntity {
    /**
     * The one-, two- and three-day money and time values are kept as text and start empty, so they
     * can be shown before any value arrives without a null check.
     */
    @NotNull
    private String OneDayMoney = "";
    @NotNull
    private String OneDayTime = "";
    @NotNull
    private String ThreeDayMoney = "";
    @NotNull
    private String ThreeDayTime = "";
    @NotNull
    private String TwoDayMoney = "";
    @NotNull
    private String TwoDayTime = "";
    /**
     * Starts at 0 until set_itemType is called; getItemType and get_itemType both read this same
     * field.
     */
    private int _itemType;
    @NotNull
    private String InviteUser = "";
    @NotNull
    private String CreateTime = "";
    @NotNull
    private String UserNick = "";

    @NotNull
    public final String getCreateTime() {
        return this.CreateTime;
    }

    @NotNull
    public final String getInviteUser() {
        return this.InviteUser;
    }

    /**
     * Reports _itemType to the list adapter, so a record never given a type reports 0.
     */
    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getOneDayMoney() {
        return this.OneDayMoney;
    }

    @NotNull
    public final String getOneDayTime() {
        return this.OneDayTime;
    }

    @NotNull
    public final String getThreeDayMoney() {
        return this.ThreeDayMoney;
    }

    @NotNull
    public final String getThreeDayTime() {
        return this.ThreeDayTime;
    }

    @NotNull
    public final String getTwoDayMoney() {
        return this.TwoDayMoney;
    }

    @NotNull
    public final String getTwoDayTime() {
        return this.TwoDayTime;
    }

    @NotNull
    public final String getUserNick() {
        return this.UserNick;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    /**
     * Assigns the argument as given. The NotNull annotation documents the contract, but this body
     * performs no check, and the same holds for each setter below. A null passed in would make the
     * matching getter return null despite its own annotation.
     */
    public final void setCreateTime(@NotNull String str) {
        this.CreateTime = str;
    }

    public final void setInviteUser(@NotNull String str) {
        this.InviteUser = str;
    }

    public final void setOneDayMoney(@NotNull String str) {
        this.OneDayMoney = str;
    }

    public final void setOneDayTime(@NotNull String str) {
        this.OneDayTime = str;
    }

    public final void setThreeDayMoney(@NotNull String str) {
        this.ThreeDayMoney = str;
    }

    public final void setThreeDayTime(@NotNull String str) {
        this.ThreeDayTime = str;
    }

    public final void setTwoDayMoney(@NotNull String str) {
        this.TwoDayMoney = str;
    }

    public final void setTwoDayTime(@NotNull String str) {
        this.TwoDayTime = str;
    }

    public final void setUserNick(@NotNull String str) {
        this.UserNick = str;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }
}
