package com.obdeno.story.event;

/**
 * Posted when the login state changed: type 1 logged in, 2 reward pending.
 */
public class LoginStatusEvent {
    private int type;

    public LoginStatusEvent() {
    }

    public LoginStatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
