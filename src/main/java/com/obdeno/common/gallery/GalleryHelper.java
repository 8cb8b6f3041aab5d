package com.obdeno.common.gallery;

import android.content.Context;

import java.io.File;

/**
 * The gallery's set-up: the folder where it keeps the pictures it takes and crops.
 */
public class GalleryHelper {

    public static void init(Context context, String cachePath) {
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
