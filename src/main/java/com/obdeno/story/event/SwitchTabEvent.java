package com.obdeno.story.event;

/**
 * Asks the screen to switch to the tab at index.
 */
public class SwitchTabEvent {
    private int index;

    public SwitchTabEvent() {
    }

    public SwitchTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
