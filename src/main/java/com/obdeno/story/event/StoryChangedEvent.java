package com.obdeno.story.event;

/**
 * Posted after a story's data changed.
 */
public class StoryChangedEvent {
}
