package com.obdeno.story.c;

/**
 * The background music chosen for a recording, and whether it is paused.
 */
public class BackgroundMusicEvent {
    private int musicId;
    private boolean paused;

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
