package com.obdeno.story.mvp.v;

/**
 * Where the audio that StoryAuditionActivity plays comes from: a fresh recording or the play list.
 * StoryAuditionActivity_ carries it as a Serializable extra under "type".
 */
public enum PlaySource {
    FromRecord,
    FromPlayList
}
