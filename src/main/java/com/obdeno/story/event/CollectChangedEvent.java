package com.obdeno.story.event;

/**
 * Posted after a favourite was added or removed.
 */
public class CollectChangedEvent {
}
