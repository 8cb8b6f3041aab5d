package com.obdeno.common.share;

/**
 * The same store as DataStore, under the name these screens use.
 */
public class SPUtils extends DataStore {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }
}
