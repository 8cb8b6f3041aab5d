/*
 * Button row with a title and an int flag; its view type is always the button type from
 * GroupItemTypes.GroupItemType.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.GroupItemTypes;

import org.jetbrains.annotations.NotNull;

public final class VipButtonData implements MultiItemEntity {
    @NotNull
    private String title = "";
    /**
     * Stays 0 until setGroup is called; any int is accepted.
     */
    private int isGroup;


    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final int isGroup() {
        return this.isGroup;
    }

    public final void setGroup(int i) {
        this.isGroup = i;
    }

    public final void setTitle(@NotNull String str) {
        this.title = str;
    }

    @Override
    public int getItemType() {
        return GroupItemTypes.GroupItemType.getButtonType();
    }
}
