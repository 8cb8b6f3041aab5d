package com.obdeno.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class UriUtil {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A file uri for a new image in dir, named after the time with the given prefix; type 1 is a
     * JPEG. The folder is created when missing.
     */
    public static Uri createUri(Context context, int type, String prefix, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        String ext = type == 1 ? ".jpg" : ".png";
        return Uri.fromFile(new File(folder, StringUtil.nullToEmpty(prefix) + System.currentTimeMillis() + ext));
    }

    public static Uri createImageUri(Context context, int type, String prefix, String dir) {
        return createUri(context, type, prefix, dir);
    }
}
