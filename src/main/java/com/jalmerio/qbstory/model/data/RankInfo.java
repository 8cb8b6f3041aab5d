/*
 * Holds five values that are set once in the constructor and then only read, since there are no
 * setters. getItemType always returns 0, so a multi-type adapter places every RankInfo under the
 * same view type.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class RankInfo implements MultiItemEntity {

    public final int getVersionId() {
        return VersionId;
    }

    public final int getAnchorId() {
        return AnchorId;
    }

    @NotNull public final String getAnchorNick() {
        return AnchorNick;
    }

    @NotNull public final String getAnchorAvatarUrl() {
        return AnchorAvatarUrl;
    }

    public final int getNumber() {
        return Number;
    }

    private final int VersionId;
    private final int AnchorId;
    @NotNull private final String AnchorNick;
    @NotNull private final String AnchorAvatarUrl;
    private final int Number;

    public RankInfo(int versionId, int anchorId, @NotNull String anchorNick, @NotNull String anchorAvatarUrl, int number) {
        this.VersionId = versionId;
        this.AnchorId = anchorId;
        this.AnchorNick = anchorNick;
        this.AnchorAvatarUrl = anchorAvatarUrl;
        this.Number = number;
    }

    /**
     * A constant with no field behind it, unlike the other list beans here whose type can be
     * changed by a setter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
