package com.jalmerio.qbstory.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.ToastUtil;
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
import com.jalmerio.qbstory.presenter.ConnectPresenter;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog;
import com.jalmerio.story.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Description:微信错误
 */
public final class LoginBindWeChatErrorActivity extends BaseActivity implements View.OnClickListener, WeChatBindView {
    /**
     * Sole Launcher instance; the constructor is private, so start is reached only through
     * Companion.
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Lazily created by _$_findCachedViewById; maps view ids to looked-up views.
     */
    private HashMap _$_findViewCache;

    private ConnectPresenter presenter;

    /**
     * All four fields default to "" and are overwritten from the intent extras in onCreate.
     */
    private String errCode = "";

    private String openId = "";

    private String token = "";

    private String phone = "";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_bind_wechat_error);
        setToolbarTitle("微信绑定");
        setRightTitleText("取消");
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The toolbar cancel path matches tv_next but does not reopen LoginActivity
                // afterwards.
                final CustomDialog dialog = DialogFactory.INSTANCE.createConfirmWithTitleDialog(LoginBindWeChatErrorActivity.this, "取消", "点击确认将回到未登录状态", "确认", "取消");
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        dialog.dismiss();
                        de.greenrobot.event.EventBus.getDefault().post(new CancelLoginEvent());
                        LoginBindWeChatErrorActivity.this.logout();
                        LoginBindWeChatErrorActivity.this.finish();
                    }
                });
                dialog.setCancelOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // getExtras() is dereferenced directly, so this screen must be started with a bundle, as
        // Launcher does; a missing key falls back to "".
        Intent intent = getIntent();
        openId = intent.getExtras().getString("openId", "");
        intent = getIntent();
        token = intent.getExtras().getString("token", "");
        intent = getIntent();
        errCode = intent.getExtras().getString("errCode", "");
        intent = getIntent();
        phone = intent.getExtras().getString("phone", "");
        presenter = new ConnectPresenter(this);
        // Runs after the fields are read, because the layout and the 201 text depend on errCode
        // and phone.
        updateErrorView();
    }

    protected void onDestroy() {
        super.onDestroy();
        // 注销事件总线
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The server logout result is ignored; local state below is cleared even if the api is
        // null or the call fails.
        RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.loginOut(new ApiCallback<Void>() {
                @Override
                public void success(@Nullable Void res) {
                }
            });
        }
        // Red-point data is cleared before AllNoticeEvent is posted, so listeners see the cleared
        // state.
        RedPointControlManager.Companion.getInstance().clearAllData();

        de.greenrobot.event.EventBus.getDefault().postSticky(new AllNoticeEvent());

        // User info is cleared before LoginOutEvent is posted for the same reason.
        UserInfoModel.clearUserInfo();

        de.greenrobot.event.EventBus.getDefault().postSticky(new LoginOutEvent());
    }

    /**
     * 按错误码切换提示文案与按钮
     */
    private void updateErrorView() {
        String text;
        // Each code sets its own visibility for the views it touches. Any other code, including
        // "", leaves the layout's defaults.
        switch (errCode) {
            case "201":
                // The phone number is formatted into the string and rendered as HTML.
                text = getResources().getString(R.string.bind_wechat_err_201, phone);
                TextView tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                tv_err.setText(Html.fromHtml(text));
                TextView tv_desc = (TextView) _$_findCachedViewById(R.id.tv_desc);
                tv_desc.setText(getResources().getString(R.string.bind_wechat_err_201_desc));
                TextView tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                tv_next.setVisibility(View.VISIBLE);
                LinearLayout ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                ll_btn_container.setVisibility(View.GONE);
                TextView tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                tv_jump.setVisibility(View.GONE);
                RelativeLayout rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                rl_desc_container.setVisibility(View.VISIBLE);
                break;
            case "205":
                text = getResources().getString(R.string.bind_wechat_err_205);
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                tv_err.setText(Html.fromHtml(text));
                tv_desc = (TextView) _$_findCachedViewById(R.id.tv_desc);
                tv_desc.setText(getResources().getString(R.string.bind_wechat_err_205_desc));
                tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                tv_next.setVisibility(View.GONE);
                ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                tv_jump.setVisibility(View.VISIBLE);
                rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                rl_desc_container.setVisibility(View.VISIBLE);
                ImageView iv_zhuyi = (ImageView) _$_findCachedViewById(R.id.iv_zhuyi);
                iv_zhuyi.setVisibility(View.VISIBLE);
                break;
            case "206":
                text = getResources().getString(R.string.bind_wechat_err_206);
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                tv_err.setText(Html.fromHtml(text));
                tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                tv_next.setVisibility(View.GONE);
                ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                tv_jump.setVisibility(View.GONE);
                rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                rl_desc_container.setVisibility(View.GONE);
                iv_zhuyi = (ImageView) _$_findCachedViewById(R.id.iv_zhuyi);
                iv_zhuyi.setVisibility(View.GONE);
                break;
            case "207":
                text = getResources().getString(R.string.bind_wechat_err_207);
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                tv_err.setText(Html.fromHtml(text));
                tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                tv_next.setVisibility(View.GONE);
                ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                tv_jump.setVisibility(View.GONE);
                rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                rl_desc_container.setVisibility(View.GONE);
                iv_zhuyi = (ImageView) _$_findCachedViewById(R.id.iv_zhuyi);
                iv_zhuyi.setVisibility(View.GONE);
                break;
            default:
        }
        TextView tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
        TextPaint textPaint = tv_jump.getPaint();
        // setFlags replaces every flag, so anti-aliasing must be
        // set again afterwards.
        textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
        textPaint = tv_jump.getPaint();
        textPaint.setAntiAlias(true);
        ((TextView) _$_findCachedViewById(R.id.tv_next)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_confirm)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_jump)).setOnClickListener(this);
    }

    public void onAuthResult(@Nullable String res_openId, @Nullable String res_token) {
    }

    public void onAuthResultDetail(@Nullable String res_openId, @Nullable String res_token, @Nullable String nickname, @Nullable String iconUrl) {
    }

    public void onLoginSuccess() {
        de.greenrobot.event.EventBus.getDefault().post(new LoginInEvent());
        // Stores the openId received through the intent, not a value returned by the presenter.
        UserInfoModel.setThirdUserOpenId(openId);
        finish();
    }

    public void onBindSuccess(@Nullable String res_openId, @Nullable String res_token) {
        // Records the login-success statistic before announcing the login.
        com.umeng.analytics.MobclickAgent.onEvent(this, UMPoint.Login_Succ.value());
        de.greenrobot.event.EventBus.getDefault().post(new LoginInEvent());
        UserInfoModel.setThirdUserOpenId(openId);
        finish();
    }

    public void showLoading3() {
        showLoading("正在加载...");
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * The second argument is shown as toast text. The first is ignored.
     */
    public void showMessage(@Nullable String res_openId, @Nullable String res_token) {
        ToastUtil.show(res_token);
    }

    public void onClick(@NotNull View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Only 205, 206 and 207 act here. Other codes do nothing, and control falls into
                // default and returns.
                switch (errCode) {
                    case "206": {
                        // The dialog's confirm slot carries the "取消" label and only dismisses. The
                        // "再次确定" button sits in the cancel slot and is the one that binds.
                        final CustomDialog dialog = DialogFactory.INSTANCE.createConfirmWithTitleDialog(this, "确定绑定？", getResources().getString(R.string.bind_phone_err_203_desc), "取消", "再次确定");
                        dialog.show();
                        Button confirmButton = dialog.getConfirmButton();
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        Button cancelButton = dialog.getCancelButton();
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                dialog.dismiss();
                                LoginBindWeChatErrorActivity.this.presenter.bindConnect(LoginBindWeChatErrorActivity.this.openId, LoginBindWeChatErrorActivity.this.token);
                            }
                        });
                        break;
                    }
                    case "205": {
                        DialogFactory dialogFactory = DialogFactory.INSTANCE;
                        String string = LoginBindWeChatErrorActivity.this.getResources().getString(R.string.bind_phone_err_203_desc);
                        // Same two-step confirmation as 206: binding runs only from the "再次确定"
                        // button.
                        final CustomDialog dialog = dialogFactory.createConfirmWithTitleDialog(this, "确定绑定？", string, "取消", "再次确定");
                        dialog.show();
                        Button confirmButton = dialog.getConfirmButton();
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        Button cancelButton = dialog.getCancelButton();
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                dialog.dismiss();
                                LoginBindWeChatErrorActivity.this.presenter.bindConnect(LoginBindWeChatErrorActivity.this.openId, LoginBindWeChatErrorActivity.this.token);
                            }
                        });
                        break;
                    }
                    case "207":
                        // 207 binds immediately, with no confirmation dialog.
                        this.presenter.bindConnect(this.openId, this.token);
                        break;
                }
            default:
                return;
            case R.id.tv_cancel:
                // 与 tv_next 相同处理
            case R.id.tv_next:
                // The event is posted before logout and finish. LoginActivity is then started so
                // the user returns to the login page.
                CancelLoginEvent event = new CancelLoginEvent();
                de.greenrobot.event.EventBus.getDefault().post(event);
                logout();
                finish();
                LoginActivity.Companion.start(this);
                return;
            case R.id.tv_jump:
                // The result of skipping is reported through the WeChatBindView callbacks.
                this.presenter.skipBind();
                return;
        }
    }

    /**
     * Any login elsewhere closes this error screen.
     */
    public void onEvent(@NotNull LoginInEvent event) {
        finish();
    }

    public void onEvent(@NotNull CancelLoginEvent event) {
        finish();
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null lookup is stored but still re-queried next time, because a null hit is treated as
        // a miss.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * All four values are stored as strings. errCode selects the layout in updateErrorView, so
         * it should be one of 201, 205, 206 or 207.
         */
        public final void start(@NotNull Context context, @NotNull String errCode, @NotNull String openId, @NotNull String token, @NotNull String phone) {
            Bundle bundle = new Bundle();
            bundle.putString("openId", openId);
            bundle.putString("token", token);
            bundle.putString("errCode", errCode);
            bundle.putString("phone", phone);
            // The false flag is passed to IntentUtils unchanged.
            IntentUtils.startActivity(context, LoginBindWeChatErrorActivity.class, false, bundle);
        }
    }
}
