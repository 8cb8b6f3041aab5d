package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.activity.ShareListActivity;

import org.jetbrains.annotations.NotNull;

/**
 * List entry whose view type is taken from ShareListActivity.ShareListAdapter.Companion, so it
 * follows whatever that adapter defines.
 */
public final class ShareLabelData implements MultiItemEntity {
    @NotNull
    private String title = "";

    @Override
    public int getItemType() {
        return ShareListActivity.ShareListAdapter.Companion.getLabelType();
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String str) {
        this.title = str;
    }
}
