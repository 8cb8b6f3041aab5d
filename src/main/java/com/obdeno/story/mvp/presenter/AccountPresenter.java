/*
 * Builds the phone and WEIXIN account rows for BindAccountView, runs the bind and unbind requests,
 * and reports each outcome to the view. loadAccounts reads only locally stored user data and sends
 * no request. Binding is two calls in order: checkConnect exchanges the auth code, and only its
 * success starts bindConnect with the OpenId and AccessToken it returned. The stored third-party
 * open id is shared state: bindConnect sets it, unbind sends it and clears it on success, and
 * loadAccounts derives the WEIXIN bind flag from it.
 */
package com.obdeno.story.mvp.presenter;

import android.text.TextUtils;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.request.ErrorCode;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.m.apimodel.pojo.AccountInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.v.BindAccountView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The accounts bound to the signed-in user: the phone and WeChat rows are read from the session
 * (as the account-safety screen does), WeChat is bound with an auth code (Passport/Connect/
 * checkConnect, then bindConnect) and unbound (Passport/Connect/unbindConnect), connect type 26.
 */
public class AccountPresenter {
    private final BindAccountView view;
    private final RestApi api = ApiHelper.getApi();

    public AccountPresenter(BindAccountView view) {
        this.view = view;
    }

    public void loadAccounts() {
        ArrayList<AccountInfo> list = new ArrayList<>();
        String phone = UserAccount.getPhone();
        AccountInfo phoneInfo = new AccountInfo();
        phoneInfo.setType(Constant.AccountType.PHONE.value);
        // TextUtils.isEmpty is true for both null and an empty string, so either gives isBind 0. A
        // stored phone gives 1 and is also the text shown.
        phoneInfo.setIsBind(TextUtils.isEmpty(phone) ? 0 : 1);
        phoneInfo.setShow(phone);
        list.add(phoneInfo);
        AccountInfo weixinInfo = new AccountInfo();
        weixinInfo.setType(Constant.AccountType.WEIXIN.value);
        weixinInfo.setIsBind(TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId()) ? 0 : 1);
        weixinInfo.setShow(UserInfoModel.getThirdUsername());
        list.add(weixinInfo);
        ResultListInfo<AccountInfo> info = new ResultListInfo<>();
        info.setList(list);
        // Always 2: one phone row and one WEIXIN row.
        info.setTotal(list.size());
        view.showAccounts(info);
    }

    public void unbind(int type) {
        api.unbindConnect(UserInfoModel.getThirdUserOpenId(), String.valueOf(type), new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                // Clearing the open id makes the next loadAccounts mark the WEIXIN row as unbound.
                UserInfoModel.setThirdUserOpenId("");
                view.onUnbindSuccess();
            }

            @Override
            public void error(String code, String message) {
                // The error code's number is turned into a decimal string so it can be compared
                // with the String code. A null code never matches and goes to onUnbindFailed.
                if ((ErrorCode.HTTP_UNDEFINE.getCode() + "").equals(code)) {
                    view.onUnbindError(code, message);
                } else {
                    view.onUnbindFailed(code, message);
                }
            }
        });
    }

    public void bindWeixin(String authCode) {
        final String type = String.valueOf(Constant.AccountType.WEIXIN.value);
        api.checkConnect(authCode, type, new ApiCallback<String>() {
            @Override
            public void success(String json) {
                try {
                    JSONObject data = new JSONObject(json);
                    // optString returns an empty string for a missing key, so a reply without
                    // OpenId still reaches bindConnect, with an empty id.
                    bindConnect(data.optString("OpenId"), data.optString("AccessToken"), type);
                } catch (JSONException e) {
                    view.showBindError("", e.getMessage());
                }
            }

            @Override
            public void error(String code, String message) {
                view.showBindError(code, message);
            }
        });
    }

    private void bindConnect(final String openId, String accessToken, String type) {
        api.bindConnect(openId, type, accessToken, new ApiCallback<String>() {
            @Override
            public void success(String json) {
                // The open id is stored only after the server accepts the bind, so a failed bind
                // leaves the previous value in place.
                UserInfoModel.setThirdUserOpenId(openId);
                view.onBindSuccess();
            }

            @Override
            public void error(String code, String message) {
                view.showBindError(code, message);
            }
        });
    }
}
