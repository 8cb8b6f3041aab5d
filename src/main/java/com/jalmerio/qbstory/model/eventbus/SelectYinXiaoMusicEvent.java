/*
 * Carries one nullable yxName string. The no-arg constructor leaves it null until setYxName is
 * called.
 */
package com.jalmerio.qbstory.model.eventbus;

import org.jetbrains.annotations.Nullable;

public final class SelectYinXiaoMusicEvent {
    @Nullable
    private String yxName;

    @Nullable
    public final String getYxName() {
        return this.yxName;
    }

    public final void setYxName(@Nullable String yxName) {
        this.yxName = yxName;
    }

    public SelectYinXiaoMusicEvent() {
    }
}
