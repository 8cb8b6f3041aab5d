package com.obdeno.story.event;

/**
 * Posted after a baby profile was added.
 */
public class BabyAddedEvent {
}
