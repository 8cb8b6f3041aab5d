/*
 * Title row for new-user lists, shaped like GroupLabelData but taking its fixed view type from
 * NewComerLabelItem.ItemTypes instead of the group adapter's types.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.fragment.NewComerLabelItem;

import org.jetbrains.annotations.NotNull;

public final class NewComerLabelData implements MultiItemEntity {
    @NotNull
    private String title = "";
    /**
     * Defaults to true, and the title defaults to the empty string rather than null.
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
        return NewComerLabelItem.ItemTypes.Companion.getLabelType();
    }
}
