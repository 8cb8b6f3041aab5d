package com.obdeno.common.gallery.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.braretix.ucrop.UCropActivity;

/**
 * Starts the crop screen (UCropActivity) for one image: create with the source and the output
 * Uri, set the aspect ratio, the largest result size and the options, then start. The result
 * comes back to onActivityResult under REQUEST_CROP, with the output Uri under EXTRA_OUTPUT_URI.
 * The extra names are the ones UCropActivity reads.
 */
public class ImageCrop {
    public static final int REQUEST_CROP = 69;
    private static final String EXTRA_PREFIX = "android.support.v4";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptions = new Bundle();

    private ImageCrop(@NonNull Uri source, @NonNull Uri destination) {
        cropOptions.putParcelable(EXTRA_INPUT_URI, source);
        cropOptions.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static ImageCrop create(@NonNull Uri source, @NonNull Uri destination) {
        return new ImageCrop(source, destination);
    }

    /** A ratio of x to y; for example 16 and 9. */
    public ImageCrop setRatio(float x, float y) {
        cropOptions.putBoolean(EXTRA_PREFIX + ".AspectRatioSet", true);
        cropOptions.putFloat(EXTRA_PREFIX + ".AspectRatioX", x);
        cropOptions.putFloat(EXTRA_PREFIX + ".AspectRatioY", y);
        return this;
    }

    /** Drops a ratio set before, so the crop keeps the source image's own ratio. */
    public ImageCrop resetRatio() {
        cropOptions.putBoolean(EXTRA_PREFIX + ".AspectRatioSet", true);
        cropOptions.putFloat(EXTRA_PREFIX + ".AspectRatioX", 0);
        cropOptions.putFloat(EXTRA_PREFIX + ".AspectRatioY", 0);
        return this;
    }

    /** The largest result in pixels; a bigger crop is scaled down to fit. */
    public ImageCrop setMaxSize(int width, int height) {
        cropOptions.putBoolean(EXTRA_PREFIX + ".MaxSizeSet", true);
        cropOptions.putInt(EXTRA_PREFIX + ".MaxSizeX", width);
        cropOptions.putInt(EXTRA_PREFIX + ".MaxSizeY", height);
        return this;
    }

    public ImageCrop setOptions(@NonNull CropOptions options) {
        cropOptions.putAll(options.getOptionBundle());
        return this;
    }

    public void start(@NonNull Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        cropIntent.putExtras(cropOptions);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * How the crop screen saves and what it lets the user do.
     */
    public static class CropOptions {
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        /** The compression quality of the saved image, 0 to 100. */
        public void setQuality(int quality) {
            optionBundle.putInt(EXTRA_PREFIX + ".CompressionQuality", quality);
        }

        public void setFormat(@NonNull Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_PREFIX + ".CompressionFormatName", format.name());
        }

        /**
         * The gestures the user may make, as UCropActivity reads them: scale is on when the first
         * is 1 or the third is 3, rotate when the first is 2 or the third is 3.
         */
        public void setModes(int first, int second, int third) {
            optionBundle.putIntArray(EXTRA_PREFIX + ".AllowedGestures", new int[]{first, second, third});
        }

        /** How far past the fitted size the image can be zoomed; 2 allows twice. */
        public void setMaxScale(float maxScale) {
            optionBundle.putFloat(EXTRA_PREFIX + ".MaxScaleMultiplier", maxScale);
        }
    }
}
