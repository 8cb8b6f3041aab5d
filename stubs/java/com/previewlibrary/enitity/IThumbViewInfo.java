// Stand-in for the GPreview image-preview library (com.previewlibrary), which Maven Central does not
// serve: one picture of a preview, as the app describes it.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    /** Where the thumbnail stands on screen. */
    Rect getBounds();

    /** Set for a video, else null or empty. */
    @Nullable
    String getVideoUrl();
}
