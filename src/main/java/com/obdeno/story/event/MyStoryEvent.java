package com.obdeno.story.event;

/**
 * Posted after an own story was saved or published.
 */
public class MyStoryEvent {
}
