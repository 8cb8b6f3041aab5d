package com.obdeno.story.util;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {

    /** The Android API level of the device. */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
