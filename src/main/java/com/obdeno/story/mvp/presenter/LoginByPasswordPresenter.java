/*
 * login wraps phone and password in a LoginParam and sends it with no HttpTask, showing the view's
 * loading on start and hiding it on stop. On a non-null reply it stores id, auth and nick through
 * LoginPresenter.saveUser before telling the view.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.LoginParam;
import com.obdeno.story.mvp.m.apimodel.bean.LoginReturn;
import com.obdeno.story.mvp.v.LoginPwdView;

/**
 * Login by phone and password; the user is kept in the session as after a login by code.
 */
public class LoginByPasswordPresenter {
    private final LoginPwdView view;

    public LoginByPasswordPresenter(LoginPwdView view) {
        this.view = view;
    }

    /**
     * Takes the password before the phone, the reverse of the order the fields are set in the
     * body.
     */
    public void login(String pwd, String phone) {
        LoginParam param = new LoginParam();
        param.setMobile(new StringParam(phone));
        param.setPwd(new StringParam(pwd));
        ApiReqModel.passport_user_login(null, param, new ApiCallback<LoginReturn>() {
            @Override
            public void start() {
                view.showLoading();
            }

            @Override
            public void stop() {
                view.hideLoading();
            }

            @Override
            public void success(LoginReturn result) {
                // A null reply counts as neither success nor failure: nothing is saved and
                // onLoginSuccess is not called.
                if (result != null) {
                    LoginPresenter.saveUser(result.getUserId(), result.getAuth(), result.getUserNick());
                    view.onLoginSuccess();
                }
            }
        });
    }
}
