package com.obdeno.story.callback;

import com.obdeno.story.api.ApiCallback;

/**
 * A caller's ApiCallback under the name the callback package uses.
 */
public abstract class ApiCallBack<T> extends ApiCallback<T> {
}
