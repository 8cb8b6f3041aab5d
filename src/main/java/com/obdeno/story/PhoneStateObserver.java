package com.obdeno.story;

import java.util.Observer;

/**
 * A screen's watcher of the call state that PhoneReceiver registers: update gets "1" when a call
 * rings (or an alarm goes off), "0" when it ends, and the action string for an outgoing call.
 */
public abstract class PhoneStateObserver implements Observer {
}
