package com.obdeno.common.gallery.view;

import android.view.View;

/**
 * GalleryRecyclerView's first visible child changed (or was laid out again).
 */
public interface OnItemScrollChangeListener {

    void onItemScrolled(View view, int position);
}
