/*
 * Immutable ranking entry: all five fields are final, set once in the constructor, and there are
 * no setters. getItemType always returns 0, so every entry reports a single view type to a
 * multi-type adapter.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class RankInfo implements MultiItemEntity {

    /*
     * 主播头像
     */
    private final String AnchorAvatarUrl;
    /*
     * 主播ID
     */
    private final int AnchorId;
    /*
     * 主播昵称
     */
    private final String AnchorNick;
    /*
     * 排行数字
     */
    private final int Number;
    /*
     * 版本ID
     */
    private final int VersionId;

    /**
     * Arguments come in the order versionId, anchorId, anchorNick, anchorAvatarUrl, number, which
     * differs from the field declaration order. Positional calls must follow this signature.
     */
    public RankInfo(int versionId, int anchorId, String anchorNick, String anchorAvatarUrl, int number) {
        VersionId = versionId;
        AnchorId = anchorId;
        AnchorNick = anchorNick;
        AnchorAvatarUrl = anchorAvatarUrl;
        Number = number;
    }

    public final String getAnchorAvatarUrl() {
        return AnchorAvatarUrl;
    }

    public final int getAnchorId() {
        return AnchorId;
    }

    public final String getAnchorNick() {
        return AnchorNick;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public final int getNumber() {
        return Number;
    }

    public final int getVersionId() {
        return VersionId;
    }
}
