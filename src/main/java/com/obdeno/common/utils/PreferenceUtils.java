package com.obdeno.common.utils;

import com.obdeno.common.share.DataStore;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class PreferenceUtils extends DataStore {

    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }
}
