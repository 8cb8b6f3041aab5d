/*
 * Describes one label row for a multi-item list: a title, a secondary text moreDesc with a preset
 * non-empty default, a link URL and a needDiver flag.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.VipAdapter;

import org.jetbrains.annotations.NotNull;

public final class VipLabelData implements MultiItemEntity {
    @NotNull
    private String title = "";
    @NotNull
    private String moreDesc = "更多";
    @NotNull
    private String linkUrl = "";
    private boolean needDiver = true;

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String str) {
        this.title = str;
    }

    @NotNull
    public final String getMoreDesc() {
        return this.moreDesc;
    }

    public final void setMoreDesc(@NotNull String str) {
        this.moreDesc = str;
    }

    @NotNull
    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final void setLinkUrl(@NotNull String str) {
        this.linkUrl = str;
    }

    /**
     * needDiver starts true, so a label built without calling setNeedDiver(false) keeps it on.
     */
    public final boolean getNeedDiver() {
        return this.needDiver;
    }

    public final void setNeedDiver(boolean needDiver) {
        this.needDiver = needDiver;
    }

    /**
     * The row type is not stored: each call asks VipAdapter for its label type. Unlike VipAdData,
     * this object therefore cannot be switched to another row type.
     */
    @Override
    public int getItemType() {
        return VipAdapter.Companion.getTYPE_LABEL();
    }
}
