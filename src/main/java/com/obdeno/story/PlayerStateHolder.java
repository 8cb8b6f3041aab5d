package com.obdeno.story;

import com.obdeno.media.PlaybackState;
import com.obdeno.story.mvp.m.StoryAudioInfo;

/**
 * The one play state of the story player: StoryAudioService plays from it and StoryPlayer reads
 * and fills it.
 */
public class PlayerStateHolder extends PlaybackState<StoryAudioInfo> {
    private static final PlayerStateHolder INSTANCE = new PlayerStateHolder();

    public static PlayerStateHolder getInstance() {
        return INSTANCE;
    }
}
