/*
 * Binds a phone number to the account. The password goes through RSA.encryptPwd before sending,
 * and a successful response replaces the stored login session in UserInfoModel before the result
 * reaches the view. onRequestStart is called before the request and onRequestEnd from stop.
 */
package com.jalmerio.qbstory.presenter;

import android.text.TextUtils;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RSA;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.login.LoginDataCallbacks;

public class BindMobilePresenter {
    private LoginDataCallbacks view;
    private RestApi api = ApiHelper.getApi();

    public BindMobilePresenter(LoginDataCallbacks loginDataCallbacks) {
        this.view = loginDataCallbacks;
    }

    public void bindMobile(String mobile, String msgCode, String pwd) {
        view.onRequestStart();
        api.bindMobile(mobile, msgCode, RSA.encryptPwd(pwd), new ApiCallback() {
            public void handleResult(LoginReturn lr) {
                UserInfoModel.setIsSkipBind(lr.getIsSkipBind());
                // The phone saved is the mobile argument, not a value from the response.
                UserInfoModel.setLoginPhone(mobile);

                UserInfoModel.setAuth(lr.getAuth());
                UserInfoModel.setUserId(lr.getUserId());
                UserInfoModel.setUserNick(lr.getUserNick());
                UserInfoModel.setAvatarurl(lr.getAvatarUrl());
                if (lr.getConnectList() != null) {
                    // The weixin open id is stored only when present and non-empty; otherwise the
                    // earlier value stays.
                    if (lr.getConnectList().getWeixin() != null && !TextUtils.isEmpty(lr.getConnectList().getWeixin().getOpenId())) {
                        UserInfoModel.setThirdUserOpenId(lr.getConnectList().getWeixin().getOpenId());
                    }
                }
                view.onLoginData(lr);
            }

            @Override
            public void error(String errCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.onRequestEnd();
            }

            @Override
            public void success(Object o) {
                handleResult((LoginReturn) o);
            }
        });
    }
}
