package com.obdeno.common.gallery.view;

import android.view.View;

/**
 * The camera cell of the image grid was clicked.
 */
public interface CameraClickListener {

    void onCameraClick(View view);
}
