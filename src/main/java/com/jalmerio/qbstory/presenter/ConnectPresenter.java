/*
 * Drives third-party account linking: skipping the bind step, checking whether an open id is
 * connected, and binding it with an access token. Each request calls showLoading3 first and
 * hideLoading from stop. Results go to WeChatBindView. checkConnect also decodes JSON error
 * bodies, and bindConnect saves the returned open id in UserInfoModel.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.login.WeChatBindView;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectPresenter {
    private RestApi api = ApiHelper.getApi();
    private WeChatBindView view;

    public ConnectPresenter(WeChatBindView view) {
        this.view = view;
    }

    public void skipBind() {
        view.showLoading3();
        // "1" is sent as the skip flag. The response string is ignored and success only calls
        // onLoginSuccess.
        api.setSkipBind("1", new ApiCallback() {
            public void handleResult(String s) {
                view.onLoginSuccess();
            }

            @Override
            public void error(String errCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.hideLoading();
            }

            @Override
            public void success(Object o) {
                handleResult((String) o);
            }
        });
    }

    public void checkConnect(String openid) {
        view.showLoading3();
        api.checkConnect(openid, "26", new ApiCallback() {
            public void handleResult(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    // optString gives "" for a missing key, so the view gets non-null strings.
                    // Malformed JSON is printed and the view is not called.
                    String openId = dataJson.optString("OpenId");
                    String accessToken = dataJson.optString("AccessToken");
                    view.onAuthResult(openId, accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errWithJson(String errCode, String errMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(errMsg);
                    JSONObject dataJson = jsonObject.optJSONObject("Data");
                    if (dataJson != null) {
                        String openId = dataJson.optString("OpenId");
                        String accessToken = dataJson.optString("AccessToken");
                        view.onAuthResultDetail(errCode, openId, accessToken, "");
                    } else {
                        String error = new JSONObject(errMsg).optString("ErrorMsg");
                        view.onAuthResultDetail(errCode, "", "", error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void stop() {
                super.stop();
                view.hideLoading();
            }

            @Override
            public void success(Object o) {
                handleResult((String) o);
            }
        });
    }

    public void bindConnect(String openid, final String accessTokenStr) {
        view.showLoading3();
        api.bindConnect(openid, "26", accessTokenStr, new ApiCallback() {
            public void handleResult(String json) {
                // The response string is parsed into LoginReturn, and only its connect list is
                // used.
                LoginReturn lr = JsonUtil.fromJson(json, LoginReturn.class);
                String weChatOpenId = "";
                // weChatOpenId stays "" when there is no weixin entry, and the stored open id is
                // then left unchanged.
                if (lr.getConnectList() != null && lr.getConnectList().getWeixin() != null) {
                    weChatOpenId = lr.getConnectList().getWeixin().getOpenId();
                    UserInfoModel.setThirdUserOpenId(weChatOpenId);
                }
                view.onBindSuccess(weChatOpenId, "");
            }

            @Override
            public void error(String errCode, String errMsg) {
                // Errors go to the view as code and message and are also shown as a toast.
                view.showMessage(errCode, errMsg);
                ToastUtil.show(errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.hideLoading();
            }

            @Override
            public void success(Object o) {
                handleResult((String) o);
            }
        });
    }
}
