/*
 * Handles login by SMS code: sending a code, checking it, and logging in with it. The view's
 * LifecycleCallbacks methods serve as progress signals. onResume marks a check or login starting,
 * onStart a code sent, and onStop a passed check or login, while every callback's stop calls
 * onPause. Errors are shown as toasts. A successful loginByCode replaces the stored session in
 * UserInfoModel.
 */
package com.jalmerio.qbstory.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.login.LifecycleCallbacks;

public class LoginCodePresenter {
    private LifecycleCallbacks view;
    private RestApi api = ApiHelper.getApi();

    public LoginCodePresenter(LifecycleCallbacks lifecycleCallbacks) {
        this.view = lifecycleCallbacks;
    }

    public void sendMobileCode(String mobile,String from) {
        // An analytics event is recorded before the request, whatever the outcome.
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Login_Send_Code.value());
        api.sendMobileCode(mobile, from, new ApiCallback() {
            // The response has no data; success only signals the view.
            public void handleResult(Void result) {
                view.onStart();
            }

            @Override
            public void error(String errCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.onPause();
            }

            @Override
            public void success(Object o) {
                handleResult((Void) o);
            }
        });
    }

    public void checkCode(String mobile, String msgCode,String from) {
        view.onResume();
        api.checkCode(mobile, msgCode, from, new ApiCallback() {
            public void handleResult(String s) {
                view.onStop();
            }

            @Override
            public void error(String errCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.onPause();
            }

            @Override
            public void success(Object o) {
                handleResult((String) o);
            }
        });
    }

    public void loginByCode(String mobile, String msgCode) {
        view.onResume();
        api.loginByCode(mobile, msgCode, new ApiCallback() {
            public void handleResult(LoginReturn lr) {
                UserInfoModel.setAuth(lr.getAuth());
                UserInfoModel.setUserId(lr.getUserId());
                UserInfoModel.setUserNick(lr.getUserNick());
                UserInfoModel.setAvatarurl(lr.getAvatarUrl());
                UserInfoModel.setIsSkipBind(lr.getIsSkipBind());
                // Unlike BindMobilePresenter, the phone stored here comes from the response, not
                // the argument.
                UserInfoModel.setLoginPhone(lr.getMobile());
                UserInfoModel.setIsSetPassword(lr.getIsSetPassword());
                if (lr.getConnectList() != null) {
                    if (lr.getConnectList().getWeixin() != null && !TextUtils.isEmpty(lr.getConnectList().getWeixin().getOpenId())) {
                        UserInfoModel.setThirdUserOpenId(lr.getConnectList().getWeixin().getOpenId());
                    }
                }
                UserInfoModel.setLoginType(Constant.AccountType.PHONE.value);
                // Baby info is saved as JSON only when present with an id other than "0";
                // otherwise the stored value is left unchanged.
                if(lr.getBabyInfo()!=null && !"0".equals(lr.getBabyInfo().getId())) {
                    UserInfoModel.setIsHaveBaby(JsonUtil.toJson(lr.getBabyInfo(), new TypeToken<String>() {
                    }.getType()));
                }
                // The view is signalled only after every field is stored, so it can read the new
                // session.
                view.onStop();
            }

            @Override
            public void error(String errCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.onPause();
            }

            @Override
            public void success(Object o) {
                handleResult((LoginReturn) o);
            }
        });
    }
}
