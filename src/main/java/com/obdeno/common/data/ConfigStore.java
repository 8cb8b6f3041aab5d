package com.obdeno.common.data;

import com.obdeno.common.share.DataStore;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class ConfigStore extends DataStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
