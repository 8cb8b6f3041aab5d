package com.obdeno.common.frescolib.load.callback;

/**
 * What FrescoPlusView reports a load to: a ViewLoadCallback for images shown in the view, a
 * BitmapLoadCallback for decoded bitmaps.
 */
public interface LoadCallback {
}
