/*
 * Carries a music number, a music name and a pause flag for one selection. musicNum starts at 0
 * and onPause at false.
 */
package com.jalmerio.qbstory.model.eventbus;

import org.jetbrains.annotations.NotNull;

public final class SelectBackMusicEvent {
    private int musicNum;
    @NotNull
    private String musiceName;
    private boolean onPause;

    public final int getMusicNum() {
        return this.musicNum;
    }

    public final void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    @NotNull
    public final String getMusiceName() {
        return this.musiceName;
    }

    public final void setMusiceName(@NotNull String musiceName) {
        this.musiceName = musiceName;
    }

    public final boolean getOnPause() {
        return this.onPause;
    }

    public final void setOnPause(boolean onPause) {
        this.onPause = onPause;
    }

    public SelectBackMusicEvent() {
        // The name starts as "" so the @NotNull field and getter hold from construction, before
        // any setter runs.
        this.musiceName = "";
    }
}
