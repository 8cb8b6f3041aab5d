package com.obdeno.frescolib.core.listener;

import android.net.Uri;

/**
 * The course of loading one uri: its start, then its result (such as a Bitmap) or why it failed.
 */
public interface ImageUriListener<T> {

    void onStart(Uri uri);

    void onSuccess(Uri uri, T result);

    void onFailure(Uri uri, Throwable throwable);
}
