/*
 * Extends APIReturn with two nullable image URLs from an avatar upload reply. Both stay null until
 * set, so callers must check each one before use, and the setters store values without validation.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.Nullable;

public final class UploadAvatarReturn extends APIReturn {
    @Nullable
    private String AvatarUrl;
    @Nullable
    private String BabyHeadUrl;

    @Nullable
    public final String getAvatarUrl() {
        return this.AvatarUrl;
    }

    public final void setAvatarUrl(@Nullable String avatarUrl) {
        this.AvatarUrl = avatarUrl;
    }

    @Nullable
    public final String getBabyHeadUrl() {
        return this.BabyHeadUrl;
    }

    public final void setBabyHeadUrl(@Nullable String babyHeadUrl) {
        this.BabyHeadUrl = babyHeadUrl;
    }
}
