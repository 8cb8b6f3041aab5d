package com.obdeno.story.net;

import com.obdeno.story.api.ApiCallback;

/**
 * A caller's ApiCallback under the name the net package uses; it remembers whether cached data
 * was delivered before the answer.
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {
    private boolean hasCache;

    @Override
    public void cache(T result) {
        hasCache = true;
    }

    public boolean isHasCache() {
        return hasCache;
    }
}
