/*
 * Callback interface that hands a non-null Bitmap to its implementer through one method.
 */
package com.obdeno.common.share;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface BitmapCallback {

    public void onBitmapLoaded(@NotNull Bitmap bitmap);
}
