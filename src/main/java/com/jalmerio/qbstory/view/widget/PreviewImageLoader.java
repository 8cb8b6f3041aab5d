/*
 * Adapts the preview library's image-loader interface onto Glide. Memory clearing and stop calls
 * are forwarded to Glide, and still images are loaded by URL into the given view, with the result
 * reported to the library's listener.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.previewlibrary.callback.IZoomMediaLoader;
import com.previewlibrary.callback.ImageLoadListener;
import com.jalmerio.qbstory.base.view.App;

public class PreviewImageLoader implements IZoomMediaLoader {

    @Override
    public void clearMemory(@NonNull Context context) {
        com.bumptech.glide.Glide.get(context).clearMemory();
    }

    @Override
    public void onStop(@NonNull Fragment context) {
        com.bumptech.glide.Glide.with(context).onStop();
    }

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull final String url, final ImageView imageView, @NonNull final ImageLoadListener listener) {
        // The request is bound to the app's current top activity instead of the fragment passed
        // in, so Glide ties its lifecycle to that activity.
        com.bumptech.glide.Glide.with(App.getInstance().getTopActivity())
                .load(url)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, com.bumptech.glide.request.target.Target<Drawable> p, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                        // Both callbacks return false after notifying the listener: success calls
                        // listener.onDrawableReady(drawable), failure calls listener.onDrawableReady(null).
                        listener.onDrawableReady(drawable);
                        // Returning false tells Glide the event was not consumed here, so Glide
                        // still puts the drawable into imageView through into(imageView) after the
                        // listener has been told.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object o, com.bumptech.glide.request.target.Target<Drawable> p, boolean b) {
                        listener.onDrawableReady(null);
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String url, ImageView imageView, @NonNull ImageLoadListener listener) {

    }
}
