package com.obdeno.story.event;

/**
 * Asks the wallet and exchange screens to reload.
 */
public class RefreshEvent {
}
