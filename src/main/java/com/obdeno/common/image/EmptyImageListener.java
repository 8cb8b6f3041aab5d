/*
 * An ImageCacheStatsTracker for the Fresco pipeline that drops every cache hit, miss, put, failure
 * and registration event, so nothing is counted and no state is kept.
 */
package com.obdeno.common.image;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

/**
 * Implements every method of ImageCacheStatsTracker with an empty body. Use it where one is required but none of its
 * callbacks should do anything.
 */
public class EmptyImageListener implements ImageCacheStatsTracker {

    @Override
    public void onBitmapCachePut() {

    }

    @Override
    public void onBitmapCacheHit(CacheKey cacheKey) {

    }

    /**
     * The registered cache is neither stored nor queried, so this tracker holds no reference to
     * it.
     */
    @Override
    public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> key) {

    }

    @Override
    public void onMemoryCacheHit(CacheKey cacheKey) {

    }

    @Override
    public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> key) {

    }

    @Override
    public void onBitmapCacheMiss() {

    }

    @Override
    public void onMemoryCachePut() {

    }

    @Override
    public void onStagingAreaHit(CacheKey cacheKey) {

    }

    @Override
    public void onMemoryCacheMiss() {

    }

    /**
     * Disk cache hits, like the memory and staging-area events, are not counted.
     */
    @Override
    public void onDiskCacheHit(CacheKey cacheKey) {

    }

    @Override
    public void onStagingAreaMiss() {

    }

    @Override
    public void onDiskCacheMiss() {

    }

    /**
     * Disk read failures are also swallowed here: nothing is logged or rethrown.
     */
    @Override
    public void onDiskCacheGetFail() {

    }
}
