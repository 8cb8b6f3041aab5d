package com.obdeno.frescolib.core.listener;

/**
 * The result of showing an image: its data (such as its ImageInfo) or why it failed.
 */
public interface ImageDataListener<T> {

    void onSuccess(T data);

    void onFailure(Throwable throwable);
}
