/*
 * Sends profile edits to the server (avatar upload, nickname and gender, baby details and baby
 * avatar) and reports each outcome to one AvatarUploadView. Every error override first runs
 * ApiCallback's own error handling through super, then shows the message either through the view
 * or as a toast. Only the gender change also updates local state, through UserInfoModel.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.UploadAvatarReturn;
import com.jalmerio.qbstory.view.activity.AvatarUploadView;

public class ProfilePresenter {

    private AvatarUploadView view;
    private RestApi api;

    public ProfilePresenter(AvatarUploadView viewView) {
        view = viewView;
        api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public void uploadAvatar(final String path) {
        // The local file path is handed straight to the API call; the upload result goes to
        // showAvatarResult and failures go to showAvatarError.
        api.postAvatar(path, new ApiCallback<UploadAvatarReturn>() {

            public void onResult(UploadAvatarReturn aVoid) {
                view.showAvatarResult(aVoid);
            }

            @Override
            public void success(UploadAvatarReturn uploadAvatarReturn) {
                onResult(uploadAvatarReturn);
            }

            @Override
            public void error(String code, String error) {
                super.error(code, error);
                view.showAvatarError(error);
            }

        });
    }

    public void modifyNickGender(String nick, final String gender) {
        api.modifyUserNickGender(nick, gender, new ApiCallback<Void>() {

            public void onResult(Void aVoid) {
                // The gender is written to UserInfoModel only after the server accepts the change,
                // so a failure leaves the cached gender untouched; the nickname is not stored
                // locally here.
                UserInfoModel.setGender(gender);
                view.showLoading();
            }

            @Override
            public void error(String code, String error) {
                super.error(code, error);
                // Failure is shown as a toast instead of going through the view.
                ToastUtil.show(error);
            }

            @Override
            public void success(Void aVoid) {
                onResult(aVoid);
            }
        });
    }

    public void updateBabyInfo(String im, String babyId, String nickname, String gender, String birthday) {
        api.updateBabyInfo(im, babyId, nickname, gender, birthday, new ApiCallback<String>() {

            public void onResult(String aVoid) {
                // On success the server's response string is passed to the view's showError.
                view.showError(aVoid);
            }

            @Override
            public void error(String code, String error) {
                super.error(code, error);
                ToastUtil.show(error);
            }

            @Override
            public void success(String aVoid) {
                onResult(aVoid);
            }
        });
    }

    public void updateBabyHead(String path, String baby) {
        // Follows the same shape as uploadAvatar for the baby's picture, but a success goes to
        // showUploadResult instead.
        api.updateBabyHead(path, baby, new ApiCallback<UploadAvatarReturn>() {
            public void onResult(UploadAvatarReturn result) {
                view.showUploadResult(result);
            }

            @Override
            public void success(UploadAvatarReturn aVoid) {
                onResult(aVoid);
            }

            @Override
            public void error(String code, String error) {
                super.error(code, error);
                view.showAvatarError(error);
            }
        });
    }

}
