/*
 * Runs a phone-code login flow against the API from ApiHelper and reports each stage to a
 * LifecycleCallbacks view by calling its lifecycle-named methods. sendCode records an analytics
 * event and then requests a code. verifyCode asks the server to check a code. In both, success and
 * the callback's stop step each call a different view method, and errors are shown as a toast.
 */
package com.jalmerio.qbstory.presenter;

import com.umeng.analytics.MobclickAgent;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.view.activity.login.LifecycleCallbacks;

public class LoginPresenter2 {

    private RestApi api;

    private LifecycleCallbacks view;
    
    /**
     * The API is fetched once here, and the same view receives every callback from both requests.
     */
    public LoginPresenter2(LifecycleCallbacks v) {
        api = ApiHelper.getApi();
        view = v;
    }

    public void sendCode(String area) {
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Login_Send_Code.value());

        api.sendMobileCode(area, "7", new ApiCallback<Void>() {

            @Override
            public void success(Void result) {
                view.onStart();
            }

            @Override
            public void stop() {
                // super.stop() runs first, so the base callback finishes its own stop handling
                // before the view is told.
                super.stop();
                view.onPause();
            }

            @Override
            public void error(String code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }

        });
    }

    public void verifyCode(String code, String area, String codeId) {
        // The view is notified before the request is sent, so this happens whether the check later
        // succeeds or fails.
        view.onResume();
        
        api.checkCode(code, area, codeId, new ApiCallback<String>() {

            @Override
            public void success(String token) {
                view.onStop();
            }

            @Override
            public void stop() {
                super.stop();
                view.onPause();
            }

            @Override
            public void error(String code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

}
