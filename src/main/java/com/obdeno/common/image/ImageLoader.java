/*
 * Static helpers around Fresco. They put URLs or Uris into SimpleDraweeViews, size a view to a
 * fixed width at the image's aspect ratio, fetch a decoded Bitmap into a callback, and check or
 * evict cache entries. Each pipeline call goes through ImagePipelineFactory.getInstance(), so
 * Fresco has to be initialized before those helpers run. toUri and compressImage work on local
 * files and do not touch Fresco.
 */
package com.obdeno.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obdeno.common.image.callback.BitmapCallback;
import com.obdeno.common.image.callback.ImageErrorCallback;
import com.obdeno.common.util.LogUtil;

public class ImageLoader {

    public static void clearCache() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearCaches();
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        // Any URL containing ".gif" anywhere, for example "a.gif?x=1", gets a controller with
        // auto-play so animations run; a null url throws NullPointerException here.
        if (url.contains(".gif")) {
            Uri uri = Uri.parse(url);
            view.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri).setAutoPlayAnimations(true).build());
        } else {
            view.setImageURI(url);
        }
    }

    public static void loadImageFixedWidth(final SimpleDraweeView view, String url,
                                           final int width) {
        // The same LayoutParams object is changed inside the listener and set back on the view,
        // which makes the view lay itself out again at the new size.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
            // These typed overloads do not override anything; they are reached only through the
            // Object-typed forwarders below.
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                          @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int w = imageInfo.getWidth();
                layoutParams.width = width;
                // Height keeps the image's aspect ratio at the fixed width: for an 800x600 image
                // and width 300, it is 300*600/800 = 225.
                layoutParams.height = (int) ((float) (width * height) / w);
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String s, @Nullable Object o) {
                // These forward the Object-typed callbacks to the typed ones above. o must be an
                // ImageInfo or null.
                onIntermediateImageSet(s, (ImageInfo) o);
            }

            @Override
            public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {
                onFinalImageSet(s, (ImageInfo) o, animatable);
            }
        };

        view.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setControllerListener
                (controllerListener)
                .setUri(Uri.parse(url))
                .build());
    }

    public static final void downloadBitmap(final String url, BitmapCallback callback) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.debug("url is null or empty");
            return;
        }
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        final BitmapCallback finalCallback = callback;
        // Results are delivered on the UI thread. In Fresco, the bitmap given to onNewResultImpl
        // is only guaranteed valid during that call, so a callback that keeps it must copy it.
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null).subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null or recycled result calls neither onSuccess nor onFailure, so the caller
                // hears nothing.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                LogUtil.info("Bitmap:[height=" + bitmap.getHeight() + ",width=" + bitmap.getWidth()
                        + "]");
                if (finalCallback != null) {
                    finalCallback.onSuccess(Uri.parse(url), bitmap);
                }
            }

            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                // Failure is reported only through ImageErrorCallback, so the callback passed in
                // must implement it too; the Throwable carries a fixed message rather than the
                // pipeline's cause.
                if (finalCallback != null) {
                    ((ImageErrorCallback) finalCallback).onFailure(Uri.parse(url), new
                            Throwable("下载失败"));
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    public static boolean isCached(String url) {
        // The key is the raw url string, and hasKey checks only the main disk cache, not the
        // memory caches.
        com.facebook.cache.common.SimpleCacheKey cacheKey = new com.facebook.cache.common.SimpleCacheKey(url);
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    public static void evictFromCache(String url) {
        Uri uri = Uri.parse(url);
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        // Memory and disk are evicted separately, and then evictFromCache clears both again.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * Shows uri in view, decoded at about width x height. A null uri clears the view.
     */
    public static void load(SimpleDraweeView view, Uri uri, int width, int height) {
        if (uri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height))
                .build();
        // setOldController lets Fresco reuse the view's current controller rather than building a
        // new one each time.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    /** A local path as a file Uri; an empty path gives null. */
    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Uri.fromFile(new java.io.File(path));
    }

    /**
     * Rewrites the JPEG at path no larger than maxWidth x maxHeight (halving while it is larger),
     * at the given quality. A file that cannot be read is left as it is.
     */
    public static void compressImage(String path, int maxWidth, int maxHeight, int quality) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // With inJustDecodeBounds only the dimensions are read and no pixels are allocated; an
        // unreadable file leaves outWidth or outHeight at zero or below.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        int sample = 1;
        // The sample doubles until both sides fit: 4000x3000 with a 1000x1000 limit goes from 1 to
        // 2 (2000x1500) to 4 (1000x750) and stops.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        java.io.FileOutputStream out = null;
        try {
            // The file is opened for writing only after the decode, because opening it truncates
            // the original bytes.
            out = new java.io.FileOutputStream(path);
            // The output is always JPEG, whatever format the input file had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (java.io.IOException e) {
            LogUtil.debug("compressImage failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
            // Recycling in finally frees the pixels whether the write succeeded or failed.
            bitmap.recycle();
        }
    }
}
