package com.obdeno.story.event;

/**
 * Posted when coins changed: type 0 spent, 1 and 2 earned.
 */
public class CoinUpdateEvent {
    private int type;

    public CoinUpdateEvent() {
    }

    public CoinUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
