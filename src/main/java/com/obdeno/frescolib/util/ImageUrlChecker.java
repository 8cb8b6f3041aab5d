package com.obdeno.frescolib.util;

import android.net.Uri;

import java.util.Locale;

public class ImageUrlChecker {

    /** Whether the uri's path names an image file (jpg, jpeg, png, gif, webp, bmp). */
    public static boolean isImageUrl(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp");
    }
}
