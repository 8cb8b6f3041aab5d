// Stand-in for RealtimeBlurView (com.github.mmin18.widget), which Maven Central does not serve: a
// view showing the window content behind it blurred (drawn at a quarter size, blurred with
// BlurUtil) under a translucent white overlay; subclasses shape it in drawBlurredBitmap.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blur.core.BlurUtil;

/**
 * The library reads its blur radius, downsample factor and overlay colour from XML attributes and
 * has setters for them. This stub ignores attrs and fixes all three in the constants below.
 */
public class RealtimeBlurView extends View {
    private static final int DOWNSAMPLE = 4;
    private static final int BLUR_RADIUS = 3;
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;
    private Bitmap blurred;
    private boolean capturing;
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        capture();
        return true;
    };

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getRootView().getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getRootView().getViewTreeObserver().removeOnPreDrawListener(preDraw);
        super.onDetachedFromWindow();
    }

    private void capture() {
        int w = getWidth() / DOWNSAMPLE;
        int h = getHeight() / DOWNSAMPLE;
        if (capturing || w <= 0 || h <= 0 || !isShown()) {
            return;
        }
        int[] mine = new int[2];
        int[] root = new int[2];
        getLocationInWindow(mine);
        getRootView().getLocationInWindow(root);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        canvas.translate(root[0] - mine[0], root[1] - mine[1]);
        capturing = true;
        try {
            getRootView().draw(canvas);
        } finally {
            capturing = false;
        }
        blurred = BlurUtil.blur(bitmap, BLUR_RADIUS);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!capturing) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurred != null) {
            drawBlurredBitmap(canvas, blurred, OVERLAY_COLOR);
        }
    }

    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        canvas.drawBitmap(blurredBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        canvas.drawColor(overlayColor);
    }
}
