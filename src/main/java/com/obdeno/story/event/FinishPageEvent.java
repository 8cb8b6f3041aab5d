package com.obdeno.story.event;

/**
 * Asks a page to close; type tells which.
 */
public class FinishPageEvent {
    private int type;

    public FinishPageEvent() {
    }

    public FinishPageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
