package com.obdeno.story.net;

import com.obdeno.story.api.ApiCallback;

/**
 * A caller's ApiCallback under the name the net package uses.
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {
}
