package com.obdeno.story.event;

/**
 * Posted after a purchase succeeded.
 */
public class BuySuccessEvent {
}
