/*
 * Carries one Constant.MediaType value. There is no constructor argument, so it stays null until
 * setMediaType is called.
 */
package com.jalmerio.qbstory.model.eventbus;

import com.jalmerio.qbstory.base.model.Constant;

public class RefreshDownloadEvent {

    private Constant.MediaType mediaType;

    public Constant.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(Constant.MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
