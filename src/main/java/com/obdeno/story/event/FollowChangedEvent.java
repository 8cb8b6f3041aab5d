package com.obdeno.story.event;

/**
 * Posted after the user followed or unfollowed the anchor userId.
 */
public class FollowChangedEvent {
    private final int userId;
    private final boolean follow;

    public FollowChangedEvent(int userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }
}
