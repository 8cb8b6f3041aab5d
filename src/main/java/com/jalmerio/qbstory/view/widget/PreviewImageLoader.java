package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.previewlibrary.callback.a_2;
import com.previewlibrary.callback.b_2;
import com.jalmerio.qbstory.base.view.App;

/**
 * Image loading for the preview screens, done with Glide.
 */
public class PreviewImageLoader implements a_2 {

    @Override
    public void a(@NonNull Context context) {
        com.bumptech.glide.c_2.a(context).f();
    }

    @Override
    public void a(@NonNull Fragment context) {
        com.bumptech.glide.c_2.a(context).d();
    }

    @Override
    public void a(@NonNull Fragment context, @NonNull final String url, final ImageView imageView, @NonNull final b_2 listener) {
        // Loads with the top activity rather than the passed fragment, so the request is tied to
        // that activity.
        com.bumptech.glide.c_2.a(App.getInstance().getTopActivity())
                .a(url)
                .a(new com.bumptech.glide.f.e_2<Drawable>() {
                    @Override
                    public boolean a(Drawable drawable, Object o, com.bumptech.glide.f.a.h<Drawable> p, com.bumptech.glide.load.a_2 dataSource, boolean b) {
                        // Both callbacks return false after notifying the listener: success calls
                        // listener.a(), failure calls listener.a(null).
                        listener.a();
                        return false;
                    }

                    @Override
                    public boolean a(@Nullable com.bumptech.glide.load.b.q e, Object o, com.bumptech.glide.f.a.h<Drawable> p, boolean b) {
                        listener.a(null);
                        return false;
                    }
                }).a(imageView);
    }

    @Override
    public void b(@NonNull Fragment context, @NonNull String url, ImageView imageView, @NonNull b_2 listener) {

    }
}
