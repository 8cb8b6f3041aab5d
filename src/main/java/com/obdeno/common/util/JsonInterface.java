package com.obdeno.common.util;

/**
 * Marker for beans that are read from and written to JSON with Gson.
 */
public interface JsonInterface {
}
