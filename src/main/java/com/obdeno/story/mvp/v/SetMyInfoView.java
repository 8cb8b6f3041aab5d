package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The first-login profile form: the nickname saved, the avatar uploading, and the upload's answer
 * (null after a failure).
 */
public interface SetMyInfoView extends HttpTask {
    void onNicknameChanged();

    void showUploadProgress();

    void hideUploadProgress();

    void onAvatarUploaded(UploadAvatarReturn ret);
}
