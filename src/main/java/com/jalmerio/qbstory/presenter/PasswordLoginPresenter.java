/*
 * Runs password login. The view saves its input, and the password is RSA-encrypted and sent with
 * the account. On success the returned profile is copied into the static UserInfoModel before the
 * view loads its data. Errors only raise a toast, and the stop hook resets the view.
 */
package com.jalmerio.qbstory.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RSA;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.login.DataCallbacks;

public class PasswordLoginPresenter {

    private RestApi api;
    private DataCallbacks view;

    public PasswordLoginPresenter(DataCallbacks view) {
        this.api = ApiHelper.getApi();
        this.view = view;
    }

    public void login(final String account, String password) {

        // Called before the request is issued, so the view's input is saved even if the login
        // fails.
        view.saveData();
        api.loginByPassWord(account, RSA.encryptPwd(password), new ApiCallback<LoginReturn>() {
            @Override
            public void success(LoginReturn loginReturn) {
                handleLogin(loginReturn);
            }

            public void handleLogin(LoginReturn loginReturn) {
                UserInfoModel.setAuth(loginReturn.getAuth());
                UserInfoModel.setUserId(loginReturn.getUserId());
                UserInfoModel.setUserNick(loginReturn.getUserNick());
                UserInfoModel.setAvatarurl(loginReturn.getAvatarUrl());
                UserInfoModel.setIsSkipBind(loginReturn.getIsSkipBind());
                UserInfoModel.setLoginPhone(loginReturn.getMobile());

                // The open id is stored only when the connect list, its weixin entry and a
                // non-empty open id are all present. Otherwise the cached value is left as it was.
                if (loginReturn.getConnectList()!=null&& loginReturn.getConnectList().getWeixin()!=null
                        && !TextUtils.isEmpty(loginReturn.getConnectList().getWeixin().getOpenId())) {
                    UserInfoModel.setThirdUserOpenId(loginReturn.getConnectList().getWeixin().getOpenId());
                }
                UserInfoModel.setLoginType(Constant.AccountType.PHONE.value);

                // Baby info is saved only when it is present and its id is not "0".
                if (loginReturn.getBabyInfo() != null && !"0".equals(loginReturn.getBabyInfo().getId())) {
                    UserInfoModel.setIsHaveBaby(JsonUtil.toJson(loginReturn.getBabyInfo(), new TypeToken<String>() {
                    }.getType()));
                }
                // Runs after every field is stored, so the view reads the new session values.
                view.loadData();
            }

            @Override
            public void stop() {
                super.stop();
                view.resetData();
            }

            @Override
            public void error(String code, String errorMsg) {
                // super.error is not called here, so a toast of the message is the only reaction.
                ToastUtil.show(errorMsg);
            }
        });
    }
}
