package com.obdeno.story.c;

import com.obdeno.story.event.SelectBackMusicEvent;

/**
 * The background music chosen for a recording, and whether it is paused: SelectBackgroundActivity
 * posts it, the record screen takes it as the SelectBackMusicEvent it subscribes to.
 */
public class BackgroundMusicEvent extends SelectBackMusicEvent {

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setPaused(boolean paused) {
        this.musicLocal = paused;
    }
}
