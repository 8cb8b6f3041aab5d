package com.obdeno.common.util;

/**
 * Marker for the data beans of API replies (read from JSON with Gson).
 */
public interface DataBean extends JsonInterface {
}
