package com.obdeno.story.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Album cover that turns while a story plays. The angle is kept in allDegree, shared by every
 * instance, so the floating player of the next screen continues from the same angle.
 */
public class RotateImageView extends SimpleDraweeView {
    /** Current angle of all covers, 0 to 360. */
    public static float allDegree = 0;
    /** Degrees turned per frame, one frame every FRAME_MS. */
    private static final float STEP = 1f;
    private static final long FRAME_MS = 40;
    /** Uptime of the last change to allDegree, so covers turning together advance it once per frame. */
    private static long lastTurnAt = 0;

    private boolean rotating = false;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!rotating) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (now - lastTurnAt >= FRAME_MS) {
                allDegree = (allDegree + STEP) % 360;
                lastTurnAt = now;
            }
            setRotation(allDegree);
            postDelayed(this, FRAME_MS);
        }
    };

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param rotate true keeps the cover turning (playing), false stops it at its angle.
     */
    public void stopRotate(boolean rotate) {
        removeCallbacks(turn);
        rotating = rotate;
        if (rotate) {
            post(turn);
        }
    }

    public void setRotateDegree(float degree) {
        setRotation(degree);
    }

    public void showImage(Uri uri, boolean asCircle, ControllerListener<ImageInfo> listener) {
        setCircle(asCircle);
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(listener)
                .build());
    }

    public void showImage(int resId, boolean asCircle) {
        setCircle(asCircle);
        setActualImageResource(resId);
    }

    private void setCircle(boolean asCircle) {
        getHierarchy().setRoundingParams(asCircle ? RoundingParams.asCircle() : null);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
