/*
 * Holds one system message entry for a multi-type list: a title, content, cover, link and several
 * time strings, plus a view-type code that the list adapter reads through getItemType. The type
 * code starts at the value MsgAdapter reports for system messages, so a new instance already shows
 * as that row kind unless set_itemType changes it. Every text field is nullable and starts as
 * null, so readers must handle missing values.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.MsgAdapter;

import org.jetbrains.annotations.Nullable;

public final class MsgSysData implements MultiItemEntity {
    /**
     * Set from MsgAdapter when the object is constructed; both getItemType and get_itemType return
     * this same field, and set_itemType overwrites it.
     */
    private int _itemType = MsgAdapter.Companion.getTYPE_SYS_MSG();
    @Nullable
    private String Content;
    @Nullable
    private String CoverPath;
    @Nullable
    private String EndTime;
    /**
     * Stays 0 until setId is called.
     */
    private int Id;
    @Nullable
    private String LinkUrl;
    @Nullable
    private String SendTime;
    @Nullable
    private String StartTime;
    @Nullable
    private String Title;

    @Nullable
    public final String getContent() {
        return this.Content;
    }

    @Nullable
    public final String getCoverPath() {
        return this.CoverPath;
    }

    @Nullable
    public final String getEndTime() {
        return this.EndTime;
    }

    public final int getId() {
        return this.Id;
    }

    @Override // MultiItemEntity
    public int getItemType() {
        return this._itemType;
    }

    @Nullable
    public final String getLinkUrl() {
        return this.LinkUrl;
    }

    @Nullable
    public final String getSendTime() {
        return this.SendTime;
    }

    @Nullable
    public final String getStartTime() {
        return this.StartTime;
    }

    @Nullable
    public final String getTitle() {
        return this.Title;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void setContent(@Nullable String str) {
        this.Content = str;
    }

    public final void setCoverPath(@Nullable String str) {
        this.CoverPath = str;
    }

    public final void setEndTime(@Nullable String str) {
        this.EndTime = str;
    }

    public final void setId(int i) {
        this.Id = i;
    }

    public final void setLinkUrl(@Nullable String str) {
        this.LinkUrl = str;
    }

    public final void setSendTime(@Nullable String str) {
        this.SendTime = str;
    }

    public final void setStartTime(@Nullable String str) {
        this.StartTime = str;
    }

    public final void setTitle(@Nullable String str) {
        this.Title = str;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }
}
