package com.obdeno.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceUtil {

    public static final int REQUEST_CAMERA = 1001;

    private final Context context;

    public DeviceUtil(Context context) {
        this.context = context;
    }

    /** A UUID named after the device's ANDROID_ID, so it stays the same across launches. */
    public UUID getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(StringUtil.nullToEmpty(androidId).getBytes());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return ScreenUtil.getDisplayMetrics(context);
    }

    /** Opens the camera app to write its photo to the given uri; the result comes back with REQUEST_CAMERA. */
    public static void startCamera(Activity activity, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
