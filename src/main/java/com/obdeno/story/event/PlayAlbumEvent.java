package com.obdeno.story.event;

/**
 * Asks the album player to play: type 0 audio, 1 video.
 */
public class PlayAlbumEvent {
    private int type;

    public PlayAlbumEvent() {
    }

    public PlayAlbumEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
