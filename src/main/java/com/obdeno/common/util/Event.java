package com.obdeno.common.util;

/**
 * Something that happened, handed to an EventListener.
 */
public class Event {
}
