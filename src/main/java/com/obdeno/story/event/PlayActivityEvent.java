package com.obdeno.story.event;

/**
 * Posted when the play screen is opened from elsewhere.
 */
public class PlayActivityEvent {
}
