package com.obdeno.story.mvp.m;

/**
 * Whether a story row's story is the one playing.
 */
public enum PlayState {
    play, stop
}
