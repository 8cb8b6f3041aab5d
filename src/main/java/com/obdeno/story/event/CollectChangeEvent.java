package com.obdeno.story.event;

/**
 * Asks the favourite lists to reload.
 */
public class CollectChangeEvent {
}
