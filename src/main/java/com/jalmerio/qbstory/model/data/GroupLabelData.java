/*
 * Title row for the group list with a flag asking for a divider; its view type is fixed to the
 * label type from GroupAdapter.GroupButtonType.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.GroupAdapter;

import org.jetbrains.annotations.NotNull;

public final class GroupLabelData implements MultiItemEntity {
    @NotNull
    private String title = "";
    /**
     * Starts true, so a divider is requested unless setNeedDiver(false) is called.
     */
    private boolean needDiver = true;

    public final boolean getNeedDiver() {
        return this.needDiver;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setNeedDiver(boolean z) {
        this.needDiver = z;
    }

    public final void setTitle(@NotNull String str) {
        this.title = str;
    }

    @Override
    public int getItemType() {
        return GroupAdapter.GroupButtonType.getLabelType();
    }
}
