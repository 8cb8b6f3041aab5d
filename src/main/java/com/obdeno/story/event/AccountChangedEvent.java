package com.obdeno.story.event;

/**
 * Posted after the account (login or binding) changed.
 */
public class AccountChangedEvent {
}
