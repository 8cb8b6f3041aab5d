package com.obdeno.common.http.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Response bodies by request key, kept in a SharedPreferences file of their own.
 */
public class CacheManager {

    private final SharedPreferences prefs;

    public CacheManager(Context context) {
        prefs = context.getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    /** Never null: a missing key gives an entry whose data is null. */
    public CacheEntry get(String key) {
        return new CacheEntry(prefs.getLong(key + "#time", 0), prefs.getString(key, null));
    }

    public void put(String key, CacheEntry entry) {
        prefs.edit().putString(key, entry.data()).putLong(key + "#time", entry.timestamp()).apply();
    }
}
