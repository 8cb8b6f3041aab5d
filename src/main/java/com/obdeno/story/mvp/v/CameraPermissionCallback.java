/*
 * Handles the result of the camera permission request from
 * SetMyInfoActivity.requestCameraPermission: a grant goes straight on to takePhoto, while a denial
 * only shows the configured camera error toast.
 */
package com.obdeno.story.mvp.v;

import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.mvp.v.base.PermissionCallback;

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
        ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg);
    }
}
