/*
 * Callback that reports when an image load starts and when its drawable is ready.
 */
package com.previewlibrary.callback;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ImageLoadListener {
    void onLoadStart();

    void onDrawableReady(@Nullable Drawable drawable);
}
