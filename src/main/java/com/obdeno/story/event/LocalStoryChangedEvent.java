package com.obdeno.story.event;

/**
 * Posted after the locally recorded stories changed.
 */
public class LocalStoryChangedEvent {
}
