// Stand-in for the uCrop library classes the project's UCropActivity (com.braretix.ucrop) runs on,
// which Maven Central does not serve: the picture under a crop area of the target aspect ratio.
// One finger moves it, two fingers scale and turn it (each where enabled); after a gesture it
// settles back so that it covers the crop area. cropAndSaveImage writes what the area shows.
package com.braretix.ucrop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    interface CropRectListener {
        void onCropRectChanged(RectF cropRect);
    }

    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CropRectListener cropRectListener;
    private float targetAspectRatio;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private float maxScaleMultiplier = 10f;
    private long wrapAnimDuration = 500;
    private int maxResultX;
    private int maxResultY;
    private int minResultX;
    private int minResultY;
    private float minScale;
    private float lastX;
    private float lastY;
    private float lastAngle;
    private int lastPointerCount;
    private ValueAnimator wrapAnimator;

    public GestureCropImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    float factor = detector.getScaleFactor();
                    float maxScale = minScale * maxScaleMultiplier;
                    // Here a step past the maximum is cut to exactly the maximum, and nothing
                    // stops zooming out below minScale until wrapCropBounds restores cover on
                    // release; uCrop's own view instead refuses a scale step that would leave its
                    // min-max range.
                    if (minScale > 0 && getCurrentScale() * factor > maxScale) {
                        factor = maxScale / getCurrentScale();
                    }
                    postScale(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    void setCropRectListener(CropRectListener listener) {
        this.cropRectListener = listener;
    }

    /** 0 takes the picture's own aspect ratio. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        updateCropRect();
        placeImage();
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setMaxScaleMultiplier(float multiplier) {
        maxScaleMultiplier = multiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        wrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultY = size;
    }

    public void setMinResultImageSizeX(int size) {
        minResultX = size;
    }

    public void setmMinResultImageSizeY(int size) {
        minResultY = size;
    }

    public void cancelAllAnimations() {
        if (wrapAnimator != null) {
            wrapAnimator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        placeImage();
    }

    @Override
    protected void onImageLaidOut() {
        updateCropRect();
        placeImage();
    }

    /** The largest area of the aspect ratio that fits the view, less a 16dp margin, centred. */
    private void updateCropRect() {
        float margin = 16 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (targetAspectRatio <= 0 && bitmap != null) {
            targetAspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : 1f;
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = (getWidth() - cropWidth) / 2;
        float top = (getHeight() - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (cropRectListener != null) {
            cropRectListener.onCropRectChanged(cropRect);
        }
    }

    /** Scales the picture to just cover the crop area, centred on it. */
    private void placeImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        currentMatrix.reset();
        currentMatrix.postScale(minScale, minScale);
        currentMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                cropRect.centerY() - bitmap.getHeight() * minScale / 2);
        setImageMatrix(currentMatrix);
    }

    /**
     * Unlike uCrop, there is no double-tap zoom here: only drags, pinches and two-finger turns
     * move the picture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        float angle = count > 1 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;
        if (count != lastPointerCount || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // A finger came or went: start measuring again from here.
            // After a finger lifts, the next event measures afresh without it.
            lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : count;
            lastX = x;
            lastY = y;
            lastAngle = angle;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            postTranslate(x - lastX, y - lastY);
            if (count > 1 && rotateEnabled) {
                postRotate(angle - lastAngle, x, y);
            }
            lastX = x;
            lastY = y;
            lastAngle = angle;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
            wrapCropBounds();
        }
        return true;
    }

    /**
     * Works out, in the picture's own coordinates, how far the crop area reaches outside it, and
     * animates the scale and move that bring the picture back over the whole area.
     */
    private void wrapCropBounds() {
        Matrix target = new Matrix(currentMatrix);
        RectF inPicture = cropAreaInPicture(target);
        float scale = Math.max(1f, Math.max(inPicture.width() / bitmap.getWidth(), inPicture.height() / bitmap.getHeight()));
        if (scale > 1f) {
            target.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            inPicture = cropAreaInPicture(target);
        }
        float dx = 0;
        float dy = 0;
        if (inPicture.left < 0) dx = inPicture.left;
        else if (inPicture.right > bitmap.getWidth()) dx = inPicture.right - bitmap.getWidth();
        if (inPicture.top < 0) dy = inPicture.top;
        else if (inPicture.bottom > bitmap.getHeight()) dy = inPicture.bottom - bitmap.getHeight();
        float[] shift = {dx, dy};
        target.mapVectors(shift);
        target.postTranslate(shift[0], shift[1]);

        final float[] from = new float[9];
        final float[] to = new float[9];
        currentMatrix.getValues(from);
        target.getValues(to);
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        wrapAnimator.setDuration(wrapAnimDuration);
        wrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float[] now = new float[9];
                for (int i = 0; i < 9; i++) {
                    now[i] = from[i] + (to[i] - from[i]) * t;
                }
                currentMatrix.setValues(now);
                setImageMatrix(currentMatrix);
            }
        });
        wrapAnimator.start();
    }

    /** Bounds, in picture coordinates, of the crop area's corners under the given matrix. */
    private RectF cropAreaInPicture(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        RectF bounds = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            bounds.union(corners[i], corners[i + 1]);
        }
        return bounds;
    }

    /**
     * Draws what the crop area shows at the picture's resolution, fitted within the maximum result
     * size and brought up to the minimum one, and writes it to outputUri off the main thread.
     */
    public void cropAndSaveImage(@NonNull final Bitmap.CompressFormat format, final int quality,
                                 final Uri outputUri, @NonNull final CropCallback callback) {
        if (bitmap == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        cancelAllAnimations();
        // The scale and pixels come from the bitmap already loaded in the view, whereas uCrop's
        // crop task reads the source image again, so here the result is never finer than the shown
        // bitmap.
        float resolution = 1f / getCurrentScale();
        float width = cropRect.width() * resolution;
        float height = cropRect.height() * resolution;
        float fit = 1f;
        if (maxResultX > 0 && width * fit > maxResultX) fit = maxResultX / width;
        if (maxResultY > 0 && height * fit > maxResultY) fit = maxResultY / height;
        if (minResultX > 0 && width * fit < minResultX) fit = minResultX / width;
        if (minResultY > 0 && height * fit < minResultY) fit = Math.max(fit, minResultY / height);
        final float outScale = resolution * fit;
        final int outWidth = Math.max(1, Math.round(cropRect.width() * outScale));
        final int outHeight = Math.max(1, Math.round(cropRect.height() * outScale));
        final Matrix drawMatrix = new Matrix(currentMatrix);
        drawMatrix.postTranslate(-cropRect.left, -cropRect.top);
        drawMatrix.postScale(outScale, outScale);
        final Bitmap source = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(result).drawBitmap(source, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                    OutputStream out = getContext().getContentResolver().openOutputStream(outputUri);
                    if (out == null) {
                        throw new IllegalStateException("Cannot write " + outputUri);
                    }
                    try {
                        // Only pixels are written here, whereas uCrop also copies the source's
                        // EXIF data into a JPEG result.
                        result.compress(format, quality, out);
                    } finally {
                        out.close();
                    }
                    result.recycle();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
