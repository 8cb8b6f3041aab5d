package com.obdeno.story.event;

/**
 * Asks the favourite screens to refresh.
 */
public class CollectRefreshEvent {
}
