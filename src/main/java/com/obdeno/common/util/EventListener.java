package com.obdeno.common.util;

/**
 * Told of each Event it is registered for.
 */
public interface EventListener {

    void onEvent(Event event);
}
