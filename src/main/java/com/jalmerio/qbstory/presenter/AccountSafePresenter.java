/*
 * Relinks the user's third-party account from the account-safety screen. changeWeChatConnect shows
 * loading3, sends a change-connect request, and on a usable response updates the stored open id
 * and tells the view. stop hides the loading state, and error shows the server message as a toast.
 * The view and the RestApi from ApiHelper are held for the presenter's lifetime.
 */
package com.jalmerio.qbstory.presenter;

import android.text.TextUtils;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.model.data.TaskCompleteBean;
import com.jalmerio.qbstory.model.data.ret.LoginByWeiXinReturn;
import com.jalmerio.qbstory.view.widget.DialogFactory;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * @描述 账号安全Presenter
 */
public final class AccountSafePresenter {

    private final RestApi api;
    private final AccountSafePresenter.AccountSafeView view;

    /**
     * A null token or openId makes Intrinsics throw at once, before any loading state is shown.
     */
    public final void changeWeChatConnect(@NotNull String token, @NotNull String openId) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(openId, "openId");
        this.view.showLoading3();
        RestApi restApi = this.api;
        if (restApi == null) {
            Intrinsics.throwNpe();
        }
        // The same literal "26" is sent by ConnectPresenter's checkConnect and bindConnect.
        String connectType = "26";
        ApiCallback callback = new ApiCallback() {
            public void handleResult(@NotNull LoginByWeiXinReturn t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Nothing changes unless the response has a weixin entry with a non-empty openId.
                // Otherwise success has no effect.
                if (t.getConnectList() != null) {
                    LoginByWeiXinReturn.ConnectListBean connectList = t.getConnectList();
                    Intrinsics.checkExpressionValueIsNotNull(connectList, "t.connectList");
                    if (connectList.getWeixin() != null) {
                        connectList = t.getConnectList();
                        Intrinsics.checkExpressionValueIsNotNull(connectList, "t.connectList");
                        LoginReturn.ConnectListBean.WeixinBean weixin = connectList.getWeixin();
                        Intrinsics.checkExpressionValueIsNotNull(weixin, "t.connectList.weixin");
                        if (!TextUtils.isEmpty(weixin.getOpenId())) {
                            connectList = t.getConnectList();
                            Intrinsics.checkExpressionValueIsNotNull(connectList, "t.connectList");
                            weixin = connectList.getWeixin();
                            Intrinsics.checkExpressionValueIsNotNull(weixin, "t.connectList.weixin");
                            // The open id is saved before the view is told, so onConnectChanged
                            // can read the new value from UserInfoModel.
                            UserInfoModel.setThirdUserOpenId(weixin.getOpenId());
                            AccountSafePresenter.this.view.onConnectChanged();
                            DialogFactory dialogFactory = DialogFactory.INSTANCE;
                            TaskCompleteBean taskCompleteInfo = t.getTaskCompleteInfo();
                            // A null taskCompleteInfo throws here, after the open id was saved and
                            // the view notified.
                            Intrinsics.checkExpressionValueIsNotNull(taskCompleteInfo, "t.taskCompleteInfo");
                            dialogFactory.showTaskCompleteDialog(taskCompleteInfo);
                            ToastUtil.show("更换成功");
                        }
                    }
                }
            }

            @Override
            public void stop() {
                super.stop();
                AccountSafePresenter.this.view.hideLoading();
            }

            @Override
            public void success(Object data) {
                // The untyped result is cast. A response of another type throws
                // ClassCastException.
                this.handleResult((LoginByWeiXinReturn) data);
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                ToastUtil.show(errorMsg);
            }
        };
        restApi.changeConnect(token, connectType, openId, callback);
    }

    public AccountSafePresenter(@NotNull AccountSafePresenter.AccountSafeView accountSafeView) {
        Intrinsics.checkParameterIsNotNull(accountSafeView, "accountSafeView");
        this.view = accountSafeView;
        this.api = ApiHelper.getApi();
    }

    public interface AccountSafeView {
        void onConnectChanged();

        void hideLoading();

        void showLoading3();
    }
}
