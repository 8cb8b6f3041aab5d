/*
 * Navigation entry used as a row in a multi-type list: icon, id, label id, name, link, title and
 * type, all as strings. Every string field starts as the empty string and is annotated NotNull, so
 * a new instance returns "" rather than null from each getter. The view type starts at 0 and is
 * set through setItemType.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class NavBean implements MultiItemEntity {
    /**
     * Zero by default; getItemType returns it so the adapter can choose a layout.
     */
    private int _itemType;
    @NotNull
    private String Icon = "";
    /**
     * Kept as a string here, unlike the int ids in the other models.
     */
    @NotNull
    private String Id = "";
    @NotNull
    private String LabelId = "";
    @NotNull
    private String Name = "";
    @NotNull
    private String NavLink = "";
    @NotNull
    private String Title = "";
    @NotNull
    private String Type = "";

    @NotNull
    public final String getIcon() {
        return this.Icon;
    }

    @NotNull
    public final String getId() {
        return this.Id;
    }

    @Override // MultiItemEntity
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getLabelId() {
        return this.LabelId;
    }

    @NotNull
    public final String getName() {
        return this.Name;
    }

    @NotNull
    public final String getNavLink() {
        return this.NavLink;
    }

    @NotNull
    public final String getTitle() {
        return this.Title;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setIcon(@NotNull String str) {
        this.Icon = str;
    }

    public final void setId(@NotNull String str) {
        this.Id = str;
    }

    public final void setItemType(int i) {
        this._itemType = i;
    }

    public final void setLabelId(@NotNull String str) {
        this.LabelId = str;
    }

    public final void setName(@NotNull String str) {
        this.Name = str;
    }

    public final void setNavLink(@NotNull String str) {
        this.NavLink = str;
    }

    public final void setTitle(@NotNull String str) {
        this.Title = str;
    }

    public final void setType(@NotNull String str) {
        this.Type = str;
    }
}
