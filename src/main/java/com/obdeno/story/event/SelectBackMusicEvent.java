package com.obdeno.story.event;

/**
 * The background music chosen for a recording; musicLocal when it is a local file.
 */
public class SelectBackMusicEvent {
    private int musicId;
    private boolean musicLocal;

    public int getMusicId() {
        return musicId;
    }

    public boolean isMusicLocal() {
        return musicLocal;
    }
}
