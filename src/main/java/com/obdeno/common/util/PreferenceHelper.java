package com.obdeno.common.util;

import com.obdeno.common.share.DataStore;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class PreferenceHelper extends DataStore {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }
}
