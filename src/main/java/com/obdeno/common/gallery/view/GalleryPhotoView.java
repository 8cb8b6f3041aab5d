/*
 * Shows one picture through Fresco and reports both the load's outcome and single taps. loadImage
 * builds a request for the full picture, with optional resizing and an optional low-resolution
 * request shown first. It reuses the view's current controller and reports success or failure with
 * the uri as text. Touches go to a GestureDetector first, which reports each confirmed single tap
 * as x and y fractions of the view's size.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * The big picture of a preview page: shows a low-resolution picture while the full one loads,
 * reports the load's end, and reports taps as fractions of its size.
 */
public class GalleryPhotoView extends SimpleDraweeView {

    /**
     * url is the loaded uri as text, or null when loadImage was given no uri.
     */
    public interface PhotoLoadListener {
        void onLoadFailed(String url);

        void onLoadSuccess(String url);
    }

    private PhotoLoadListener loadListener;

    private OnPhotoTapListener tapListener;

    private final GestureDetector gestureDetector;

    public GalleryPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A zero size would divide by zero, so taps before layout are not reported. For
                // example, a tap at (300, 200) on a 600 by 800 view gives 0.5 and 0.25.
                if (tapListener != null && getWidth() > 0 && getHeight() > 0) {
                    tapListener.onPhotoTap(GalleryPhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                    return true;
                }
                return false;
            }
        });
    }

    public void setPhotoControllerListener(PhotoLoadListener listener) {
        loadListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /** Loads uri, showing lowUri until it is there; resizeOptions may be null. */
    public void loadImage(Uri lowUri, final Uri uri, ResizeOptions resizeOptions) {
        // Without a uri, failure is reported with a null url and the current picture stays.
        if (uri == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(null);
            }
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();
        // Passing the old controller lets Fresco reuse it, so loading again on the same view
        // replaces the picture instead of building anew.
        setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowUri == null ? null : ImageRequest.fromUri(lowUri))
                .setImageRequest(request)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (loadListener != null) {
                            loadListener.onLoadSuccess(uri.toString());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (loadListener != null) {
                            loadListener.onLoadFailed(uri.toString());
                        }
                    }
                })
                .build());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and super only gets the events it did not consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
