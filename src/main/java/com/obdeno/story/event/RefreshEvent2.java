package com.obdeno.story.event;

/**
 * Posted after the interests changed, so the home lists reload.
 */
public class RefreshEvent2 {
}
