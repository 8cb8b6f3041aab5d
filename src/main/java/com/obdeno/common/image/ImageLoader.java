package com.obdeno.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.common.b.i;
import com.facebook.drawee.a.a.c_2;
import com.facebook.drawee.a.a.e_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.e.g_2;
import com.facebook.imagepipeline.e.j;
import com.facebook.imagepipeline.i.f_2;
import com.obdeno.common.image.callback.BitmapCallback;
import com.obdeno.common.image.callback.ImageErrorCallback;
import com.obdeno.common.util.LogUtil;

public class ImageLoader {

    public static void clearCache() {
        j.a().h().a();
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        // Any URL containing ".gif" anywhere, even in its query, takes the controller path, and
        // other URLs are set directly. url must not be null.
        if (url.contains(".gif")) {
            Uri uri = Uri.parse(url);
            view.setController(c_2.a()
                    .a(uri).a(true).i());
        } else {
            view.setImageURI(url);
        }
    }

    /**
     * The listener below sizes the view from the image dimensions it receives. The width is fixed
     * and the height follows the aspect ratio.
     */
    public static void loadImageFixedWidth(final SimpleDraweeView view, String url,
                                           final int width) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        com.facebook.drawee.c.c_2 controllerListener = new com.facebook.drawee.c.c_2() {
            public void a(String id, @Nullable f_2 imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void a(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            public void a(String id, @Nullable f_2 imageInfo,
                          @Nullable Animatable anim) {
                // Without size info the layout is left as it was.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.b();
                int w = imageInfo.a();
                layoutParams.width = width;
                // For example, a 400x300 image shown at width 800 gets height 800*300/400 = 600.
                layoutParams.height = (int) ((float) (width * height) / w);
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void b(String s, @Nullable Object o) {
                // These forward the Object-typed callbacks to the typed ones above. o must be an
                // f_2 or null.
                a(s, (f_2) o);
            }

            @Override
            public void a(String s, @Nullable Object o, @Nullable Animatable animatable) {
                a(s, (f_2) o, animatable);
            }
        };

        view.setController(((e_2) c_2.a().a(true)).a
                (controllerListener)
                .a(Uri.parse(url))
                .i());
    }

    public static final void downloadBitmap(final String url, BitmapCallback callback) {
        // A null or empty URL is only logged, and the callback is never called.
        if (TextUtils.isEmpty(url)) {
            LogUtil.debug("url is null or empty");
            return;
        }
        com.facebook.imagepipeline.n.b_2 request = com.facebook.imagepipeline.n.c_2.a(Uri.parse(url)).o();
        // A final copy lets the anonymous class capture the callback.
        final BitmapCallback finalCallback = callback;
        j.a().h().a(request, null).a(new com.facebook.imagepipeline.f.b_2() {
            @Override
            protected void a(Bitmap bitmap) {
                // A null or recycled bitmap is dropped, so the callback gets neither success nor
                // failure.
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
            protected void f(com.facebook.c.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.i.c_2>> dataSource) {
                // On failure the callback is cast to ImageErrorCallback, so a non-null callback
                // must also implement that interface.
                if (finalCallback != null) {
                    ((ImageErrorCallback) finalCallback).onFailure(Uri.parse(url), new
                            Throwable("下载失败"));
                }
            }
        }, i.b());
    }


    public static boolean isCached(String url) {
        com.facebook.b.a.i cacheKey = new com.facebook.b.a.i(url);
        return j.a().g().d(cacheKey);
    }

    public static void evictFromCache(String url) {
        Uri uri = Uri.parse(url);
        g_2 imagePipeline = j.a().h();
        imagePipeline.a(uri);
        imagePipeline.b(uri);
        imagePipeline.c(uri);
    }
}
