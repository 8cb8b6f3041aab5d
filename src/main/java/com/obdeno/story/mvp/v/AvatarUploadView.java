package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The profile screen while its avatar uploads: busy, done, and the server's answer (null after a
 * failure).
 */
public interface AvatarUploadView extends HttpTask {
    void showUploading();

    void hideUploading();

    void onAvatarUploaded(UploadAvatarReturn uar);
}
