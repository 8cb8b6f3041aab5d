package com.obdeno.story.event;

/**
 * Asks a paged screen to show the page at index.
 */
public class PageSelectEvent {
    private final int index;

    public PageSelectEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
