package com.obdeno.frescolib.cache;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Fresco's memory and disk caches of decoded and downloaded images.
 */
public class FrescoCache {

    private static final FrescoCache INSTANCE = new FrescoCache();

    public static FrescoCache getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        Fresco.getImagePipeline().clearCaches();
    }
}
