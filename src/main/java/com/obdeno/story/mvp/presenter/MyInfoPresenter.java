/*
 * Serves the profile screen with two independent requests. One is a nickname change whose only
 * callback is success. The other is a file upload whose start and stop callbacks show and hide the
 * progress indicator. No state is kept between them.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.FileParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.ModifyUserNickParam;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarParam;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.obdeno.story.mvp.v.SetMyInfoView;

/**
 * The first-login profile: the nickname (Center/User/modifyUserNick; the view hears only of
 * success, a failure is shown as a toast) and the avatar (Center/User/uploadAvatar).
 */
public class MyInfoPresenter {
    private final SetMyInfoView view;

    public MyInfoPresenter(SetMyInfoView view) {
        this.view = view;
    }

    public void updateNickname(String nickname) {
        ModifyUserNickParam param = new ModifyUserNickParam();
        param.setName(new StringParam(nickname));
        // This callback has no error override, so a failed nickname change never calls into the
        // view, and onNicknameChanged is the only signal the screen receives from this request.
        ApiReqModel.center_user_modifyUserNick(view, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onNicknameChanged();
            }
        });
    }

    public void uploadAvatar(String filePath) {
        UploadAvatarParam param = new UploadAvatarParam();
        param.setAvatar(new FileParam(filePath));
        ApiReqModel.center_user_uploadAvatar(view, param, new ApiCallback<UploadAvatarReturn>() {
            @Override
            public void start() {
                view.showUploadProgress();
            }

            @Override
            public void success(UploadAvatarReturn result) {
                view.onAvatarUploaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // A failure comes through the same onAvatarUploaded method as a success, with null
                // as the argument, so the view has to null-check what it receives.
                view.onAvatarUploaded(null);
            }

            @Override
            public void stop() {
                view.hideUploadProgress();
            }
        });
    }
}
