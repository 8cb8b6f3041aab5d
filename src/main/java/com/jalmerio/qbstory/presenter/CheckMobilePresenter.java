/*
 * Asks the server to check a mobile number and reports to LoginView. Success calls
 * onWeChatAuthSuccess and ignores the response body, error forwards code and message to
 * onLoginResult, and stop calls onWeChatAuthCancel.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.view.activity.login.LoginView;

public class CheckMobilePresenter {
    private LoginView view;
    private RestApi api = ApiHelper.getApi();

    public CheckMobilePresenter(LoginView view) {
        this.view = view;
    }

    public void checkMobile(String mobile) {
        // Paired with the onWeChatAuthCancel call in stop.
        view.showLoading3();
        api.checkMobile(mobile, new ApiCallback() {
            public void handleResult(String s) {
                view.onWeChatAuthSuccess();
            }

            @Override
            public void error(String errCode, String errMsg) {
                view.onLoginResult(errCode, errMsg);
            }

            @Override
            public void stop() {
                super.stop();
                view.onWeChatAuthCancel();
            }

            @Override
            public void success(Object o) {
                handleResult((String) o);
            }
        });
    }
}
