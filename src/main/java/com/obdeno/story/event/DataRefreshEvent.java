package com.obdeno.story.event;

/**
 * Posted after user data (profile, history, own stories) changed.
 */
public class DataRefreshEvent {
}
