/*
 * Collects drawee settings in ImageOptionsBuilder and applies them to a SimpleDraweeView's
 * hierarchy before each load. loadResource, loadUri and display first call apply, then set a
 * resource or a new controller that takes over the view's old one. display and the listener form
 * of loadBitmap build their request through request(), which adds the decode size and progressive
 * flag. loadUri and the callback form of loadBitmap request the Uri as is. The options keep the
 * builder itself, not a copy, so builder calls made after build() change later loads.
 */
package com.obdeno.common.frescolib.load.option;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.frescolib.core.ImageFetcher;
import com.obdeno.common.frescolib.load.callback.BitmapLoadCallback;
import com.obdeno.common.frescolib.load.callback.ViewLoadCallback;
import com.obdeno.frescolib.core.listener.ImageDataListener;
import com.obdeno.frescolib.core.listener.ImageUriListener;

/**
 * How a SimpleDraweeView shows an image: placeholder, failure and retry images, scale type,
 * aspect ratio, fade, background, corner radii or circle with a border, decode size and progressive
 * rendering; built with ImageOptionsBuilder.
 */
public class ImageOptions {

    private final ImageOptionsBuilder b;

    private ImageOptions(ImageOptionsBuilder builder) {
        b = builder;
    }

    public static ImageOptionsBuilder newBuilder() {
        return new ImageOptionsBuilder();
    }

    /**
     * Only options that were set are applied: null drawables, zero fade, colour 0, no radius and
     * ratio 0 leave the hierarchy as it was. A reused view therefore keeps earlier settings that
     * the new options leave unset.
     */
    private void apply(SimpleDraweeView view) {
        GenericDraweeHierarchy h = view.getHierarchy();
        if (b.placeholder != null) {
            h.setPlaceholderImage(b.placeholder);
        }
        if (b.failure != null) {
            h.setFailureImage(b.failure);
        }
        if (b.retry != null) {
            h.setRetryImage(b.retry);
        }
        if (b.scaleType != null) {
            h.setActualImageScaleType(b.scaleType);
        }
        if (b.fadeDuration > 0) {
            h.setFadeDuration(b.fadeDuration);
        }
        // Colour 0, fully transparent black, counts as unset, so it cannot be chosen as a
        // background.
        if (b.backgroundColor != 0) {
            h.setBackgroundImage(new ColorDrawable(b.backgroundColor));
        }
        // Rounding applies when circle, a border or any radius is set. With setBorderWidth(2)
        // alone, the corners stay square with a 2 px border, and an unset border colour 0 makes
        // that border transparent.
        if (b.circle || b.borderWidth > 0 || b.radii[0] > 0 || b.radii[1] > 0 || b.radii[2] > 0 || b.radii[3] > 0) {
            // A circle wins over any corner radii.
            RoundingParams rounding = b.circle ? RoundingParams.asCircle()
                    : RoundingParams.fromCornersRadii(b.radii[0], b.radii[1], b.radii[2], b.radii[3]);
            h.setRoundingParams(rounding.setBorder(b.borderColor, b.borderWidth));
        }
        if (b.aspectRatio > 0) {
            // The ratio is width over height, so 1.5 on a 300 px wide view gives 200 px of height.
            view.setAspectRatio(b.aspectRatio);
        }
    }

    public void loadResource(SimpleDraweeView view, int resId) {
        apply(view);
        // A resId of 0 or less means no resource. The failure image, if set, is then shown as the
        // final image at full progress; otherwise the view keeps what it showed.
        if (resId > 0) {
            view.setActualImageResource(resId);
        } else if (b.failure != null) {
            view.getHierarchy().setImage(b.failure, 1f, true);
        }
    }

    public void loadUri(SimpleDraweeView view, Uri uri) {
        loadUri(view, uri, null);
    }

    public void loadUri(SimpleDraweeView view, final Uri uri, final ViewLoadCallback callback) {
        apply(view);
        // Passing the old controller lets Fresco reuse it. The callback receives the Uri given to
        // this method, and with no callback no listener is attached.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(b.reloadOnClick)
                .setOldController(view.getController())
                .setControllerListener(callback == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, android.graphics.drawable.Animatable animatable) {
                        // onFinalImageSet fires only for the final image; intermediate images are
                        // not reported.
                        callback.onSuccess(uri);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        callback.onFailure(uri, throwable);
                    }
                })
                .build());
    }

    /** The request for uri, decoded at the set size, progressive if set. */
    private ImageRequest request(Uri uri) {
        // A size of 200 asks Fresco to decode near 200 by 200; a size of 0 passes no resize
        // options, so the image decodes at full size.
        return ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(b.size > 0 ? new ResizeOptions(b.size, b.size) : null)
                .setProgressiveRenderingEnabled(b.progressive)
                .build();
    }

    /** Shows uri in the view with these options; the listener gets the final image's info. */
    public void display(SimpleDraweeView view, Uri uri, final ImageDataListener<ImageInfo> listener) {
        // Works like loadUri, but the request carries the size and progressive settings, and the
        // listener receives the ImageInfo instead of the Uri.
        apply(view);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request(uri))
                .setTapToRetryEnabled(b.reloadOnClick)
                .setOldController(view.getController())
                .setControllerListener(listener == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, android.graphics.drawable.Animatable animatable) {
                        listener.onSuccess(info);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                })
                .build());
    }

    /**
     * Decodes uri at the set size and hands the final bitmap to the listener on the main thread; with
     * progressive rendering, also each earlier scan whose quality reaches the set quality (0: none).
     */
    public void loadBitmap(final Uri uri, final ImageUriListener<Bitmap> listener) {
        // onStart runs on the calling thread before the fetch begins.
        listener.onStart(uri);
        ImageFetcher.getImagePipeline().fetchDecodedImage(request(uri), null).subscribe(
                new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        CloseableReference<CloseableImage> ref = dataSource.getResult();
                        // A new-result event without a result is ignored.
                        if (ref == null) {
                            return;
                        }
                        try {
                            CloseableImage image = ref.get();
                            // With quality 0, only the finished result passes. With quality 5 and
                            // progressive decoding, each scan of quality 5 or more passes as well,
                            // so onSuccess can run several times for one Uri.
                            boolean enough = dataSource.isFinished()
                                    || (b.quality > 0 && image.getQualityInfo().getQuality() >= b.quality);
                            // A decoded image that is not a CloseableBitmap reaches neither
                            // onSuccess nor onFailure.
                            if (enough && image instanceof CloseableBitmap) {
                                listener.onSuccess(uri, ((CloseableBitmap) image).getUnderlyingBitmap());
                            }
                        } finally {
                            // The reference is closed after the listener returns, on every path.
                            CloseableReference.closeSafely(ref);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        listener.onFailure(uri, dataSource.getFailureCause());
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /** Decodes the image and hands a bitmap to the callback on the main thread. */
    public void loadBitmap(final Uri uri, final BitmapLoadCallback callback) {
        // This form ignores the size, progressive and quality settings and calls no onStart.
        DataSource<CloseableReference<CloseableImage>> source =
                ImageFetcher.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                callback.onSuccess(uri, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFailure(uri, dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * The fields are package-private and read by ImageOptions at each load. Zero, null and false
     * mean unset.
     */
    public static class ImageOptionsBuilder {
        Drawable placeholder;
        Drawable failure;
        Drawable retry;
        ScalingUtils.ScaleType scaleType;
        float aspectRatio;
        int fadeDuration;
        int backgroundColor;
        boolean reloadOnClick;
        /**
         * The corner order is top-left, top-right, bottom-right, bottom-left, matching
         * RoundingParams.fromCornersRadii.
         */
        final float[] radii = new float[4];
        boolean circle;
        float borderWidth;
        int borderColor;
        int size;
        boolean progressive;
        int quality;

        /** Shown when the image cannot be loaded. */
        public ImageOptionsBuilder setDefaultImage(Drawable drawable) {
            // This is also the image that loadResource shows when given no resource id.
            failure = drawable;
            return this;
        }

        public ImageOptionsBuilder setPlaceholderImage(Drawable drawable) {
            placeholder = drawable;
            return this;
        }

        public ImageOptionsBuilder setRetryImage(Drawable drawable) {
            retry = drawable;
            return this;
        }

        public ImageOptionsBuilder setScaleType(ScalingUtils.ScaleType type) {
            scaleType = type;
            return this;
        }

        public ImageOptionsBuilder setAspectRatio(float ratio) {
            aspectRatio = ratio;
            return this;
        }

        public ImageOptionsBuilder setFadeDuration(int ms) {
            fadeDuration = ms;
            return this;
        }

        public ImageOptionsBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public ImageOptionsBuilder setReloadOnClick(boolean reload) {
            reloadOnClick = reload;
            return this;
        }

        public ImageOptionsBuilder setTopLeftRadius(float r) {
            radii[0] = r;
            return this;
        }

        public ImageOptionsBuilder setTopRightRadius(float r) {
            radii[1] = r;
            return this;
        }

        public ImageOptionsBuilder setBottomRightRadius(float r) {
            radii[2] = r;
            return this;
        }

        public ImageOptionsBuilder setBottomLeftRadius(float r) {
            radii[3] = r;
            return this;
        }

        public ImageOptionsBuilder setCornerRadius(float r) {
            // Overwrites all four corners, so per-corner values set earlier are lost, while
            // per-corner setters called afterwards change one corner.
            radii[0] = radii[1] = radii[2] = radii[3] = r;
            return this;
        }

        public ImageOptionsBuilder setCircle(boolean asCircle) {
            circle = asCircle;
            return this;
        }

        public ImageOptionsBuilder setBorderWidth(float width) {
            borderWidth = width;
            return this;
        }

        public ImageOptionsBuilder setBorderColor(int color) {
            borderColor = color;
            return this;
        }

        /** Decodes the image at most size by size pixels. */
        public ImageOptionsBuilder setSize(int px) {
            // 0 means full size. The size reaches only display and the listener form of
            // loadBitmap, through request().
            size = px;
            return this;
        }

        public ImageOptionsBuilder setProgressive(boolean enabled) {
            progressive = enabled;
            return this;
        }

        /** The scan quality from which a progressive image's earlier scans reach loadBitmap's listener. */
        public ImageOptionsBuilder setQuality(int scanQuality) {
            // 0 passes no earlier scans, only the finished image.
            quality = scanQuality;
            return this;
        }

        /**
         * The builder is not copied, so the returned options follow later changes to it.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
