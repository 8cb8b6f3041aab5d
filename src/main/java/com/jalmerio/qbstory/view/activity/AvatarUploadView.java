/*
 * Callbacks for an avatar upload: a loading signal, results as UploadAvatarReturn, and plain error
 * messages for the upload or the avatar.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.UploadAvatarReturn;

public interface AvatarUploadView {

    public void showLoading();
    public void showUploadResult(UploadAvatarReturn data);
    public void showError(String message);
    public void showAvatarError(String message);
    public void showAvatarResult(UploadAvatarReturn data);

}
