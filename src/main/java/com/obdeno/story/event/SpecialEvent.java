package com.obdeno.story.event;

/**
 * Posted after login so an album screen reloads.
 */
public class SpecialEvent {
}
