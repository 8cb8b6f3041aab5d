/*
 * Told by ImageOptions.loadUri whether the image for a Uri was set or failed.
 */
package com.obdeno.common.frescolib.load.callback;

import android.net.Uri;

public interface ViewLoadCallback extends LoadCallback {

    void onSuccess(Uri uri);

    void onFailure(Uri uri, Throwable throwable);
}
