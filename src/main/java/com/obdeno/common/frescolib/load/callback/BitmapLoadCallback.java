/*
 * The result of ImageOptions.loadBitmap with a callback: the decoded bitmap or the failure cause,
 * with the Uri.
 */
package com.obdeno.common.frescolib.load.callback;

import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoadCallback extends LoadCallback {

    void onSuccess(Uri uri, Bitmap bitmap);

    void onFailure(Uri uri, Throwable throwable);
}
