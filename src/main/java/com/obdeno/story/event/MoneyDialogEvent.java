package com.obdeno.story.event;

/**
 * Asks for the purchase dialog.
 */
public class MoneyDialogEvent {
}
