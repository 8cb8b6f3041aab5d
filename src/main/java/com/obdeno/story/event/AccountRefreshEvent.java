package com.obdeno.story.event;

/**
 * Asks the account screen to reload.
 */
public class AccountRefreshEvent {
}
