package com.obdeno.story.mvp.v.base;

/**
 * The answer to a runtime permission request made through requestPermission.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
