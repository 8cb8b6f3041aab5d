package com.obdeno.common.image.callback;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A BitmapCallback that is also told when the download fails; ImageLoader calls onFailure on it.
 */
public abstract class ImageErrorCallback<T extends Bitmap> extends BitmapCallback<T> {

    public void onFailure(Uri uri, Throwable error) {
    }
}
