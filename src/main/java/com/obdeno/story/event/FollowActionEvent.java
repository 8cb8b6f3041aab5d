package com.obdeno.story.event;

/**
 * A follow action on a list; type tells which list.
 */
public class FollowActionEvent {
    private int type;

    public FollowActionEvent() {
    }

    public FollowActionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
