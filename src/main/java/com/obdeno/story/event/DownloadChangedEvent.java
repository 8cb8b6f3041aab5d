package com.obdeno.story.event;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Posted after a download list of one content type (voice or video) changed.
 */
public class DownloadChangedEvent {
    private Constant.MediaType contentType;

    public void setType(Constant.MediaType contentType) {
        this.contentType = contentType;
    }

    public Constant.MediaType getContentType() {
        return contentType;
    }
}
