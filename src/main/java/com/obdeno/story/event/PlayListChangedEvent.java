package com.obdeno.story.event;

/**
 * Posted after the play list changed.
 */
public class PlayListChangedEvent {
}
