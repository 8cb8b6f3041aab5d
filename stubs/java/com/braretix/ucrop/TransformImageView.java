// Stand-in for the uCrop library classes the project's UCropActivity (com.braretix.ucrop) runs on,
// which Maven Central does not serve: an ImageView that loads a picture from a Uri, no larger than
// the bitmap size limit, and shows it through a matrix that can be scaled, rotated and moved.
package com.braretix.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onRotate(float currentAngle);

        void onScale(float currentScale);

        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);
    }

    protected final Matrix currentMatrix = new Matrix();
    protected Bitmap bitmap;
    protected Uri outputUri;
    protected TransformImageListener listener;
    private int maxBitmapSize;
    private final float[] values = new float[9];

    public TransformImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    /** The longer side of the loaded bitmap is at most this; 0 or less means the screen's diagonal. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    private int getMaxBitmapSize() {
        if (maxBitmapSize > 0) {
            return maxBitmapSize;
        }
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        return (int) Math.sqrt((double) w * w + (double) h * h);
    }

    /**
     * Decodes the input, halving its size until the longer side fits the limit; the result is
     * reported to the listener (load complete, or the failure).
     */
    public void setImageUri(@NonNull Uri inputUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(inputUri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IllegalArgumentException("Cannot decode " + inputUri);
            }
            int sample = 1;
            int limit = getMaxBitmapSize();
            while (Math.max(options.outWidth, options.outHeight) / sample > limit) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(inputUri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            if (decoded == null) {
                throw new IllegalArgumentException("Cannot decode " + inputUri);
            }
            bitmap = decoded;
            setImageBitmap(decoded);
            onImageLaidOut();
            if (listener != null) listener.onLoadComplete();
        } catch (Exception e) {
            if (listener != null) listener.onLoadFailure(e);
            else throw e;
        }
    }

    /** Called once a new bitmap is set; subclasses place it. */
    protected void onImageLaidOut() {
        setImageMatrix(currentMatrix);
    }

    protected float getMatrixScale(Matrix matrix) {
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    protected float getMatrixAngle(Matrix matrix) {
        matrix.getValues(values);
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public float getCurrentScale() {
        return getMatrixScale(currentMatrix);
    }

    public float getCurrentAngle() {
        return getMatrixAngle(currentMatrix);
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentMatrix);
            if (listener != null) listener.onScale(getCurrentScale());
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentMatrix);
            if (listener != null) listener.onRotate(getCurrentAngle());
        }
    }

    public void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            currentMatrix.postTranslate(dx, dy);
            setImageMatrix(currentMatrix);
        }
    }
}
