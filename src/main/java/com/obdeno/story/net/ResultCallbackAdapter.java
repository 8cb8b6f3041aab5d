package com.obdeno.story.net;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;

/**
 * A BaseApiCallback under the name the net package uses.
 */
public abstract class ResultCallbackAdapter<T> extends BaseApiCallback<T> {
    public ResultCallbackAdapter(ApiCallback<T> superCallback) {
        super(superCallback);
    }
}
