package com.obdeno.story.event;

/**
 * Kind of network the device is on.
 */
public enum NetworkType {
    wifi, _2g, _3g, _4g, unknown, unnetwork
}
