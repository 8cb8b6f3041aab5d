package com.obdeno.story.event;

/**
 * The background music chosen for a recording; musicLocal when the picker left it paused (the
 * "onPause" flag that the record screen hands SelectBackgroundActivity and gets back).
 */
public class SelectBackMusicEvent {
    protected int musicId;
    protected boolean musicLocal;

    public int getMusicId() {
        return musicId;
    }

    public boolean isMusicLocal() {
        return musicLocal;
    }
}
