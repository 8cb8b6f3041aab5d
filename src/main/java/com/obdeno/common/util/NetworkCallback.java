package com.obdeno.common.util;

/**
 * The answer of NetworkChecker: go ahead on this network, or not.
 */
public interface NetworkCallback {

    void onAllowed();

    void onDenied();
}
