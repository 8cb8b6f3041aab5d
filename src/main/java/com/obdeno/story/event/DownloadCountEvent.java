package com.obdeno.story.event;

/**
 * Posted when stories were queued for download; count is how many.
 */
public class DownloadCountEvent {
    private int count;

    public DownloadCountEvent() {
    }

    public DownloadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
