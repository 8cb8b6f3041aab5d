package com.obdeno.story.api;

/**
 * Sits between the request and the caller's callback: a subclass parses the raw result and hands
 * it on. The end of the call (stop) goes to superCallback; start, errors and progress reach the
 * caller only when a subclass forwards them.
 */
public abstract class BaseApiCallback<T> extends ApiCallback<Object> {
    protected final ApiCallback<T> superCallback;

    public BaseApiCallback(ApiCallback<T> superCallback) {
        super(false);
        this.superCallback = superCallback;
    }

    @Override
    public void stop() {
        if (superCallback != null) {
            superCallback.stop();
        }
    }
}
