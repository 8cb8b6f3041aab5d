package com.obdeno.common.share;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class AppCache extends DataStore {

    private static final AppCache INSTANCE = new AppCache();

    public static AppCache getInstance() {
        return INSTANCE;
    }
}
