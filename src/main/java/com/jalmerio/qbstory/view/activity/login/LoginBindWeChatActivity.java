/*
 * Runs the WeChat binding step of login: the user authorizes with WeChat and the result is bound
 * to their account through ConnectPresenter. Tapping the next button sends a WeChat SendAuth
 * request, and the reply comes back as a WeixinLoginReturnEvent on EventBus, whose code goes to
 * presenter.checkConnect. The WeChatBindView callbacks carry the flow on: onAuthResult passes the
 * open id and token to bindConnect, onAuthResultDetail opens the error screen, and onBindSuccess
 * stores the open id and closes. Cancelling from the toolbar or the back key asks for
 * confirmation, then logs out and finishes. The EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.ViewIds;
import com.jalmerio.qbstory.base.model.RedPointControlManager;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent;
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinLoginCancleEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinLoginReturnEvent;
import com.jalmerio.qbstory.presenter.ConnectPresenter;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginBindWeChatActivity extends BaseActivity implements WeChatBindView {
    public static final Companion Companion = new Companion();
    /**
     * Lazily created map from view id to the view found for it, so findViewById runs once per id.
     */
    private HashMap _$_findViewCache;
    private ConnectPresenter presenter;
    // Set when the WeChat auth request is sent, checked on return to this screen
    private boolean waiting;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void showMessage(@Nullable String message, @Nullable String detail) {
    }

    /**
     * A cached null counts as a miss, so an id with no matching view is looked up again on every
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    private final void setupWeChatLogin() {
        ((TextView) _$_findCachedViewById(ViewIds.id.tv_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without WeChat installed only a toast is shown, and neither the loading dialog
                // nor the waiting flag is set.
                if (ShareHelper.isWeixinInstalled(LoginBindWeChatActivity.this)) {
                    LoginBindWeChatActivity.this.showLoading("登录中...");
                    // Set before sendReq so that onResume, which runs when the user comes back
                    // from WeChat, knows to hide the loading dialog.
                    LoginBindWeChatActivity.this.setWaiting(true);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    ShareHelper.getWxApi(LoginBindWeChatActivity.this).sendReq(req);
                } else {
                    ToastUtil.show("请安装微信app以后再使用此功能");
                }
            }
        });
    }

    /**
     * The server logout runs only when ApiHelper returns an api, but local state is cleared either
     * way. Both events are posted sticky, so subscribers that register later still receive the
     * latest one.
     */
    private final void logout() {
        RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.loginOut(new LogoutCallback());
        }
        // Red point data is cleared before AllNoticeEvent is posted, so handlers of that event
        // read the emptied state.
        RedPointControlManager.Companion.getInstance().clearAllData();
        EventBus.getDefault().postSticky(new AllNoticeEvent());
        UserInfoModel.clearUserInfo();
        EventBus.getDefault().postSticky(new LoginOutEvent());
    }

    public final void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    @Override
    public void onBindSuccess(@NotNull String openIdReturn, @NotNull String accessToken) {
        MobclickAgent.onEvent(this, UMPoint.Login_Succ.value());
        UserInfoModel.setThirdUserOpenId(openIdReturn);
        EventBus.getDefault().post(new LoginInEvent());
        finish();
    }

    @Override
    public void onAuthResult(@NotNull String openIdReturn, @NotNull String accessToken) {
        // Relies on presenter having been created in onCreate.
        this.presenter.bindConnect(openIdReturn, accessToken);
    }

    @Override
    public void onAuthResultDetail(@NotNull String code, @NotNull String openIdReturn, @NotNull String accessToken, @NotNull String phone) {
        Context context = this;
        // This activity stays open underneath the error screen.
        LoginBindWeChatErrorActivity.Companion.start(context, code, openIdReturn, accessToken, phone);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading3() {
        showLoading("正在绑定...");
    }

    /**
     * Does not call super, so the back key never closes the screen directly; it only closes when
     * the dialog is confirmed.
     */
    @Override
    public void onBackPressed() {
        DialogFactory instance = DialogFactory.INSTANCE;
        Context context = this;
        final CustomDialog createConfirmWithTitleDialog = instance.createConfirmWithTitleDialog(context, "取消", "点击确认将回到未登录状态", "确认", "取消");
        createConfirmWithTitleDialog.setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                createConfirmWithTitleDialog.dismiss();
                // The post also reaches this activity's own CancelLoginEvent handler, which
                // dismisses loading and finishes, before logout runs.
                EventBus.getDefault().post(new CancelLoginEvent());
                LoginBindWeChatActivity.this.logout();
                LoginBindWeChatActivity.this.finish();
            }
        });
        createConfirmWithTitleDialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Unlike the toolbar dialog, cancelling here also hides any loading dialog still
                // showing.
                LoginBindWeChatActivity.this.dismissLoading();
                createConfirmWithTitleDialog.dismiss();
            }
        });
        createConfirmWithTitleDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_bind_wechat);
        resetActionBar();
        setToolbarTitle("微信绑定");
        setRightTitleText("取消");
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same confirmation as onBackPressed, but its cancel button leaves the loading
                // dialog as it is.
                final CustomDialog dialog = DialogFactory.INSTANCE.createConfirmWithTitleDialog(LoginBindWeChatActivity.this, "取消", "点击确认将回到未登录状态", "确认", "取消");
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View confirmView) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new CancelLoginEvent());
                        LoginBindWeChatActivity.this.logout();
                        LoginBindWeChatActivity.this.finish();
                    }
                });
                dialog.setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View cancelView) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Created before the click listener is wired, so clicks and bus events always find a
        // presenter.
        this.presenter = new ConnectPresenter(this);
        setupWeChatLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds these onEvent methods by name and calls them on the posting thread by
     * default.
     */
    public final void onEvent(@NotNull LoginInEvent loginInEvent) {
        finish();
    }

    public final void onEvent(@NotNull CancelLoginEvent cancelLoginEvent) {
        dismissLoading();
        finish();
    }

    /**
     * The activity stays open so the user can tap next again.
     */
    public final void onEvent(@NotNull WeixinLoginCancleEvent weixinLoginCancleEvent) {
        dismissLoading();
        ToastUtil.show("取消绑定");
    }

    public final void onEvent(@NotNull WeixinLoginReturnEvent weixinLoginReturnEvent) {
        // The authorization code from the WeChat response is what the presenter checks.
        this.presenter.checkConnect(weixinLoginReturnEvent.getResp().code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from WeChat: hide the progress shown before the auth request
        if (this.waiting) {
            this.waiting = false;
            dismissLoading();
        }
    }
}
