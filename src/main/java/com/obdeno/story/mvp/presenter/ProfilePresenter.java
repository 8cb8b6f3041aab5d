/*
 * Uploads an image file and, when the answer is usable, writes the returned avatar address into
 * UserSession before telling the view. The progress indicator is shown on start and hidden on
 * stop.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.FileParam;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarParam;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.obdeno.story.mvp.v.AvatarUploadView;

/**
 * Uploads the user's new avatar (Center/User/uploadAvatar) and keeps the returned address as the
 * user's avatar. A failure reaches the view as a null answer.
 */
public class ProfilePresenter {
    private final AvatarUploadView view;

    public ProfilePresenter(AvatarUploadView view) {
        this.view = view;
    }

    public void updateAvatar(String imagePath) {
        UploadAvatarParam param = new UploadAvatarParam();
        param.setAvatar(new FileParam(imagePath));
        ApiReqModel.center_user_uploadAvatar(view, param, new ApiCallback<UploadAvatarReturn>() {
            @Override
            public void start() {
                view.showUploading();
            }

            @Override
            public void success(UploadAvatarReturn result) {
                // The session is updated only when the answer carries a non-empty avatar address.
                // A null answer or an empty address leaves the stored avatar unchanged but still
                // reaches the view.
                if (result != null && result.getAvatarUrl() != null && result.getAvatarUrl().length() > 0) {
                    UserSession.setAvatarUrl(result.getAvatarUrl());
                }
                view.onAvatarUploaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // The view receives null on failure, just as it would for a null success answer,
                // so it cannot tell those two cases apart.
                view.onAvatarUploaded(null);
            }

            @Override
            public void stop() {
                view.hideUploading();
            }
        });
    }
}
