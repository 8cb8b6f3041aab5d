package com.obdeno.story.mvp.presenter;

import android.app.Activity;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.PlayState;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.LoginByCodeParam;
import com.obdeno.story.mvp.m.apimodel.bean.LoginByCodeReturn;
import com.obdeno.story.mvp.m.apimodel.bean.SendMobileCodeParam;
import com.obdeno.story.mvp.v.LoginView;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent;

import de.greenrobot.event.EventBus;

/**
 * Login by phone and verification code: sends the code, then logs in with it and keeps the user
 * in the session.
 */
public class LoginPresenter {
    /** The code type the server sends for a login. */
    private static final String CODE_TYPE_LOGIN = "1";

    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void sendCode(String phone) {
        SendMobileCodeParam param = new SendMobileCodeParam();
        param.setMobile(new StringParam(phone));
        param.setType(new StringParam(CODE_TYPE_LOGIN));
        ApiReqModel.passport_user_sendMobileCode(null, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onCodeSent();
            }
        });
    }

    public void login(String code, String phone) {
        LoginByCodeParam param = new LoginByCodeParam();
        param.setCode(new StringParam(code));
        param.setMobile(new StringParam(phone));
        ApiReqModel.passport_user_loginByCode(null, param, new ApiCallback<LoginByCodeReturn>() {
            @Override
            public void start() {
                view.showLoading();
            }

            @Override
            public void stop() {
                view.hideLoading();
            }

            @Override
            public void success(LoginByCodeReturn result) {
                if (result != null) {
                    saveUser(result.getUserId(), result.getAuth(), result.getUserNick());
                    view.onLoginSuccess();
                }
            }
        });
    }

    /** Keeps the logged-in user where both generations of screens read it. */
    static void saveUser(int userId, String auth, String nick) {
        UserInfoModel.setUserId(userId);
        UserInfoModel.setAuth(auth);
        UserInfoModel.setUserNick(nick);
    }

    /**
     * Tells the rest of the app that a user logged in, so the screens that show the user's data
     * reload it. playState is the player's state when the login finished.
     */
    public static void afterLogin(Activity activity, PlayState playState) {
        EventBus.getDefault().post(new LoginInEvent());
    }
}
