package com.obdeno.story.event;

/**
 * Play state of a story: state is "play", "pause" or "stop".
 */
public class PlayStateEvent {
    private final int storyId;
    private final String state;

    public PlayStateEvent(int storyId, String state) {
        this.storyId = storyId;
        this.state = state;
    }

    public int getStoryId() {
        return storyId;
    }

    public String getState() {
        return state;
    }
}
