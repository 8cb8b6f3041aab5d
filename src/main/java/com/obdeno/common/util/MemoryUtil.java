package com.obdeno.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space, in bytes, on the storage that recordings are written to.
 */
public class MemoryUtil {

    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long availableMemory() {
        return getAvailableSize();
    }
}
