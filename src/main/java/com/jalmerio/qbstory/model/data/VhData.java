/*
 * A list row with display texts, a link, two flags and invite figures; the adapter reads
 * getItemType, which returns _itemType. The constructor starts all six Strings as "", and both
 * flags and the item type start as false and 0. A fresh instance can therefore be bound to a view
 * without null checks, and the setters store values without checks.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class VhData implements MultiItemEntity {
    @NotNull
    private String desc;
    @NotNull
    private String title;
    @NotNull
    private String moreDesc;
    @NotNull
    private String linkUrl;
    /**
     * Independent flags: setting isSelect does not change isLock. Setting either one does nothing
     * else, so refreshing the list is up to the caller.
     */
    private boolean isSelect;
    private int _itemType;
    private boolean isLock;
    /**
     * Counts and amounts are held as Strings, so any sum or comparison needs a parse by the
     * caller.
     */
    @NotNull
    private String friendTotal;
    @NotNull
    private String invitGetMoney;

    public VhData() {
        this.desc = "";
        this.title = "";
        this.moreDesc = "";
        this.linkUrl = "";
        this.friendTotal = "";
        this.invitGetMoney = "";
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(@NotNull String desc) {
        this.desc = desc;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public final String getMoreDesc() {
        return this.moreDesc;
    }

    public final void setMoreDesc(@NotNull String moreDesc) {
        this.moreDesc = moreDesc;
    }

    @NotNull
    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final void setLinkUrl(@NotNull String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final boolean isLock() {
        return this.isLock;
    }

    public final void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    @NotNull
    public final String getFriendTotal() {
        return this.friendTotal;
    }

    public final void setFriendTotal(@NotNull String friendTotal) {
        this.friendTotal = friendTotal;
    }

    @NotNull
    public final String getInvitGetMoney() {
        return this.invitGetMoney;
    }

    public final void setInvitGetMoney(@NotNull String invitGetMoney) {
        this.invitGetMoney = invitGetMoney;
    }

    /**
     * Reads the same field as getItemType, so changing it through set_itemType moves the row to
     * another view type.
     */
    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }
}
