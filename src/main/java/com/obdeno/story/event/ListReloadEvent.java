package com.obdeno.story.event;

/**
 * Asks a list to reload.
 */
public class ListReloadEvent {
}
