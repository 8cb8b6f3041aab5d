package com.obdeno.common.image.callback;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Receives a bitmap that ImageLoader.downloadBitmap has fetched and decoded, on the main thread.
 */
public abstract class BitmapCallback<T extends Bitmap> {

    public abstract void onSuccess(Uri uri, T bitmap);
}
