package com.obdeno.story.event;

/**
 * Asks the favourite screen to refresh.
 */
public class RefreshCollectEvent {
}
