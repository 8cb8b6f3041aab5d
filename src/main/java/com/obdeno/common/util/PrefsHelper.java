package com.obdeno.common.util;

import com.obdeno.common.share.DataStore;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class PrefsHelper extends DataStore {

    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public static PrefsHelper getInstance(android.content.Context context) {
        INSTANCE.setContext(context);
        return INSTANCE;
    }
}
