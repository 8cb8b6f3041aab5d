/*
 * Clips a view's drawing to a rounded rectangle of that view's current size. The owning view
 * passes itself to the constructor, may read the radii from XML through initAttributes, and hands
 * a canvas to clipCanvas; each setter invalidates the view so the next draw uses the new radii.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalmerio.story.R;

/**
 * Rounds a view's corners: roundWidth and roundHeight are the corners' horizontal and vertical
 * radii, roundRadius sets both (pixels; attributes of the same names in XML).
 */
public class RoundRectHelper {

    private final View view;
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private float roundWidth;
    private float roundHeight;

    public RoundRectHelper(View view) {
        this.view = view;
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // roundWidth and roundHeight each fall back to roundRadius, which falls back to 0; with
        // roundRadius 8px and nothing else both radii are 8.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRect);
        int radius = a.getDimensionPixelSize(R.styleable.RoundRect_roundRadius, 0);
        roundWidth = a.getDimensionPixelSize(R.styleable.RoundRect_roundWidth, radius);
        roundHeight = a.getDimensionPixelSize(R.styleable.RoundRect_roundHeight, radius);
        a.recycle();
    }

    public void setRoundRadius(int radius) {
        roundWidth = radius;
        roundHeight = radius;
        view.invalidate();
    }

    public void setRoundWidth(int width) {
        roundWidth = width;
        view.invalidate();
    }

    public void setRoundHeight(int height) {
        roundHeight = height;
        view.invalidate();
    }

    public void clipCanvas(Canvas canvas) {
        // With both radii at 0 or below the canvas is left unclipped.
        if (roundWidth <= 0 && roundHeight <= 0) {
            return;
        }
        // The path is rebuilt on each call from the current size, so a resize needs no extra step,
        // and the same Path and RectF are reused rather than allocated while drawing.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(bounds, roundWidth, roundHeight, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
