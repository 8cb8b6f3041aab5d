package com.obdeno.common.storage;

import com.obdeno.common.share.DataStore;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class KeyValueStore extends DataStore {

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }
}
