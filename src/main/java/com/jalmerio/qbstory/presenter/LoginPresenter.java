/*
 * Runs the account requests that return a LoginReturn: setting a password, changing it, and
 * recovering it with an SMS code. Every password is passed through RSA.encryptPwd before sending.
 * The three methods share one loading flag, so while any of their requests sits between its
 * callback's start() and stop(), each method returns at once without sending. On success the
 * returned user info is stored in UserInfoModel and the LoadCallback is notified. Errors show the
 * server message as a toast.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RSA;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.LoadCallback;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;

public class LoginPresenter {

    LoadCallback view;
    private RestApi api;
    /**
     * Set only by a callback's start() and cleared only by its stop(). Because all three
     * operations share it, one request in progress blocks the others as well.
     */
    private boolean loading;

    public LoginPresenter(LoadCallback view) {
        api = ApiHelper.getApi();
        this.view = view;
    }

    public void login(String phone) {
        if (loading) {
            return;
        }
        // The single argument is encrypted and sent as setPwd's only data field.
        api.setPwd(RSA.encryptPwd(phone), new ApiCallback() {
            public void onResult(LoginReturn lr) {
                // User info is stored before the view is told, so the view can read it in
                // onLoadSuccess.
                UserInfoModel.setUserInfo(lr);
                view.onLoadSuccess();
            }

            @Override
            public void error(String code, String errorMsg) {
                ToastUtil.show(errorMsg);
                view.onLoadFailure();
            }

            @Override
            public void start() {
                loading = true;
            }

            @Override
            public void stop() {
                loading = false;
            }

            @Override
            public void success(Object o) {
                onResult((LoginReturn) o);
            }
        });
    }

    public void updatePassword(String oldPassword, String newPassword) {
        if (loading) {
            return;
        }
        // Both the old and the new password are encrypted separately before sending.
        api.updatePwd(RSA.encryptPwd(oldPassword), RSA.encryptPwd(newPassword), new ApiCallback() {
            public void onResult(LoginReturn lr) {
                UserInfoModel.setUserInfo(lr);
                view.onLoadFailure();
            }

            @Override
            public void error(String code, String errorMsg) {
                // Only a toast here; the view receives no call on failure.
                ToastUtil.show(errorMsg);

            }

            @Override
            public void start() {
                loading = true;
            }

            @Override
            public void stop() {
                loading = false;
            }

            @Override
            public void success(Object o) {
                onResult((LoginReturn) o);
            }
        });
    }

    public void findPassword(String pwd, String phone, String sms) {
        if (loading) {
            return;
        }
        // Only the new password is encrypted; the phone and SMS code are sent as given.
        api.findPwd(RSA.encryptPwd(pwd), phone, sms, new ApiCallback() {
            public void onResult(LoginReturn lr) {
                UserInfoModel.setUserInfo(lr);
                view.onLoadSuccess();
                // Posted after the user info is saved, so other EventBus subscribers learn of the
                // login as well as the view.
                de.greenrobot.event.EventBus.getDefault().post(new LoginInEvent());
            }

            @Override
            public void error(String code, String errorMsg) {
                ToastUtil.show(errorMsg);
                view.onLoadFailure();
            }

            @Override
            public void start() {
                loading = true;
            }

            @Override
            public void stop() {
                loading = false;
            }

            @Override
            public void success(Object o) {
                onResult((LoginReturn) o);
            }

        });
    }
}
