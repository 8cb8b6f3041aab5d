package com.obdeno.story.mvp.m;

/**
 * A downloaded story handed to the player; a StoryAudioInfo under the name the download screen
 * uses.
 */
public class StoryInfo extends StoryAudioInfo {
}
