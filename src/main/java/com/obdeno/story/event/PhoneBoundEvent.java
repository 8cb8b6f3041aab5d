package com.obdeno.story.event;

/**
 * Posted after a phone number was bound.
 */
public class PhoneBoundEvent {
}
