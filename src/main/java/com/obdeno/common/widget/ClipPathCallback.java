package com.obdeno.common.widget;

import android.graphics.Canvas;
import android.view.View;

/**
 * Clips the canvas a ClipPath view is about to draw itself and its children on.
 */
public interface ClipPathCallback {

    void clipCanvas(View view, Canvas canvas);
}
