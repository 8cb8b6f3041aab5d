// Stand-in for the GPreview image-preview library (com.previewlibrary), which Maven Central does not
// serve: the image loader the app hands to ZoomMediaLoader.
package com.previewlibrary.callback;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    void clearMemory(@NonNull Context context);

    void onStop(@NonNull Fragment context);

    void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull ImageLoadListener listener);

    void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull ImageLoadListener listener);
}
