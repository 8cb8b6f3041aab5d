package com.obdeno.story.event;

import com.obdeno.story.ContentType;

/**
 * Posted after a download list of one content type (voice or video) changed.
 */
public class DownloadChangedEvent {
    private ContentType contentType;

    public void setType(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }
}
