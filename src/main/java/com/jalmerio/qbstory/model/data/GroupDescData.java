/*
 * Selectable text row for the group list; its view type is always
 * GroupAdapter.GroupButtonType.getDescType(), whatever the description or selection state.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.GroupAdapter;

import org.jetbrains.annotations.NotNull;

public final class GroupDescData implements MultiItemEntity {
    @NotNull
    private String desc = "";
    /**
     * False until setSelected is called, and getItemType ignores it.
     */
    private boolean isSelected;


    public final boolean isSelected() {
        return isSelected;
    }

    @NotNull
    public final String getDesc() {
        return desc;
    }

    public final void setSelected(boolean z) {
        this.isSelected = z;
    }

    public final void setDesc(@NotNull String str) {
        this.desc = str;
    }

    @Override
    public int getItemType() {
        return GroupAdapter.GroupButtonType.getDescType();
    }
}
