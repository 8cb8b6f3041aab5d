package com.obdeno.story.callback;

import com.obdeno.story.api.ApiCallback;

/**
 * A caller's ApiCallback under the name the request callbacks use.
 */
public abstract class ReqCallBack<T> extends ApiCallback<T> {
}
