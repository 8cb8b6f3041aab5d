package com.obdeno.common.widget;

/**
 * Told when an EllipsizingTextView starts or stops cutting its text short.
 */
public interface EllipsizeListener {

    void ellipsizeStateChanged(boolean ellipsized);
}
