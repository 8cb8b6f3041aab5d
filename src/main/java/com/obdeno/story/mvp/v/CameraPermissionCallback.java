package com.obdeno.story.mvp.v;

import com.obdeno.story.PermissionType;
import com.obdeno.story.ToastUtil;
import com.obdeno.story.mvp.v.base.PermissionCallback;

/**
 * Used for the camera request. takePhoto runs only on grant, while denial shows the CAMERA
 * permission error message.
 */
class CameraPermissionCallback implements PermissionCallback {
    private final SetMyInfoActivity activity;

    CameraPermissionCallback(final SetMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.takePhoto();
    }

    @Override
    public void onDenied() {
        ToastUtil.show(PermissionType.CAMERA.errorMsg);
    }
}
