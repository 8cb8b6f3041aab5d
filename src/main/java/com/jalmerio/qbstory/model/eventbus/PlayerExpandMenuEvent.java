/*
 * Holds one expand flag, false until set; its getter is named getIsExpand.
 */
package com.jalmerio.qbstory.model.eventbus;

public final class PlayerExpandMenuEvent {
    private boolean IsExpand;

    public final boolean getIsExpand() {
        return this.IsExpand;
    }

    public final void setIsExpand(boolean isExpand) {
        this.IsExpand = isExpand;
    }
}
