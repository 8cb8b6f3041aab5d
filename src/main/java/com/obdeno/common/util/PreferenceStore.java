package com.obdeno.common.util;

import com.obdeno.common.share.DataStore;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class PreferenceStore extends DataStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }
}
