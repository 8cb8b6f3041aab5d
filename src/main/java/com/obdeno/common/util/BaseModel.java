package com.obdeno.common.util;

/**
 * Marks a plain data model, such as a parsed page of results.
 */
public interface BaseModel {
}
