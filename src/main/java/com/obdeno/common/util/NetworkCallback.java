package com.obdeno.common.util;

/**
 * The answer of NetworkChecker: go ahead on this network, or not.
 */
public interface NetworkCallback {

    void onAllowed();

    /** Most callers only act when allowed. */
    default void onDenied() {
    }
}
