package com.obdeno.story.event;

/**
 * Asks the play list views to update.
 */
public class PlayListUpdateEvent {
}
