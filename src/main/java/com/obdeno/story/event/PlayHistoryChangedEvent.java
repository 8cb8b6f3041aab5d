package com.obdeno.story.event;

/**
 * Posted after the play history changed.
 */
public class PlayHistoryChangedEvent {
}
