package com.obdeno.story.event;

/**
 * Posted when the kind of network changes.
 */
public class NetworkEvent {
    private final NetworkType type;

    public NetworkEvent(NetworkType type) {
        this.type = type;
    }

    public NetworkType getType() {
        return type;
    }
}
