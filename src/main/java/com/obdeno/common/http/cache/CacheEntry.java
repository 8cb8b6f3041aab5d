package com.obdeno.common.http.cache;

/**
 * One cached response body and when it was stored (ms since the epoch).
 */
public class CacheEntry {

    private final long timestamp;

    private final String data;

    public CacheEntry(long timestamp, String data) {
        this.timestamp = timestamp;
        this.data = data;
    }

    public long timestamp() {
        return timestamp;
    }

    /** null when nothing was cached. */
    public String data() {
        return data;
    }
}
