/*
 * Shows why binding a phone number failed during login and offers the next step for that failure.
 * Launcher packs a phone number and an error code into the start bundle, and onCreate reads them
 * back into phone and errorCode. showErrorView then picks texts and visible views from the code
 * (202 to 205) and wires clicks to onClick. onClick either skips binding through ConnectPresenter,
 * reopens code entry in LoginBindCodeActivity, or logs out and returns to LoginActivity. The
 * activity registers with EventBus in onCreate, unregisters in onDestroy, and finishes on
 * LoginInEvent or CancelLoginEvent, including the ones it posts itself.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.content.Context;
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

import com.obdeno.common.util.IntentUtils;
import com.jalmerio.qbstory.base.model.RedPointControlManager;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent;
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent;
import com.jalmerio.qbstory.presenter.ConnectPresenter;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serves as the single click handler for tv_next, tv_cancel, tv_confirm and tv_jump, and
 * dispatches on the view id in onClick.
 */
public final class LoginBindPhoneErrorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers start this screen through launcher.start, so the extras carry the keys that onCreate
     * reads.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Maps view id to view for _$_findCachedViewById; it stays null until the first lookup creates
     * it.
     */
    private HashMap viewCache;
    /**
     * Both fields hold the empty string until onCreate copies the extras in, so errorCode is never
     * null; the String switches in showErrorView and onClick rely on this, because switching on a
     * null String throws.
     */
    private String phone = "";
    private String errorCode = "";

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Ignores its argument and delegates to the private constructor; the static launcher field
         * is built through it with null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        // Bit 2 of mask selects the default (empty) phone.
        public static void start$default(Launcher instance, Context context, String errCode, String phone, int mask, Object marker) {
            // Other bits of mask are ignored and errCode passes through unchanged, so mask 4 with
            // phone "123" starts with an empty phone, while mask 0 keeps "123".
            instance.start(context, errCode, (mask & 4) != 0 ? "" : phone);
        }

        /**
         * Intrinsics throws for a null argument before any intent is built. The keys "phone" and
         * "errCode" must match the ones onCreate reads; if they don't, the screen falls back to
         * empty strings and shows no error text.
         */
        public final void start(@NotNull Context context, @NotNull String errCode, @NotNull String phone) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(errCode, "errCode");
            Intrinsics.checkParameterIsNotNull(phone, "phone");
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("errCode", errCode);
            IntentUtils.startActivity(context, LoginBindPhoneErrorActivity.class, false, bundle);
        }
    }

    /**
     * Chooses what the screen shows from errorCode. Cases 202 to 205 each set tv_err from an
     * HTML-formatted string resource and set the visibility of tv_next, the button container,
     * tv_jump and the description block. Any other code, including the empty default, changes
     * nothing and leaves the layout as inflated. The tail after the switch runs for every code, so
     * the jump link is underlined and all four click listeners are attached whatever the code.
     */
    private final void showErrorView() {
        String textView;
        switch (errorCode) {
            // 202 is the only case that shows tv_next while it hides the button container and the
            // jump link. It leaves iv_zhuyi untouched.
            case "202":
                textView = getResources().getString(R.string.bind_phone_err_202);
                TextView tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                Intrinsics.checkExpressionValueIsNotNull(tv_err, "tv_err");
                // Html.fromHtml renders any HTML tags in the resource instead of showing them as
                // text.
                tv_err.setText(Html.fromHtml(textView));
                // The tv_err variable is reused for the tv_desc view; the Intrinsics label names
                // which view was missing if the lookup returns null.
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_desc);
                Intrinsics.checkExpressionValueIsNotNull(tv_err, "tv_desc");
                tv_err.setText(getResources().getString(R.string.bind_phone_err_202_desc));
                TextView tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                Intrinsics.checkExpressionValueIsNotNull(tv_next, "tv_next");
                tv_next.setVisibility(View.VISIBLE);
                LinearLayout ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                Intrinsics.checkExpressionValueIsNotNull(ll_btn_container, "ll_btn_container");
                ll_btn_container.setVisibility(View.GONE);
                TextView tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                Intrinsics.checkExpressionValueIsNotNull(tv_jump, "tv_jump");
                tv_jump.setVisibility(View.GONE);
                RelativeLayout rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                Intrinsics.checkExpressionValueIsNotNull(rl_desc_container, "rl_desc_container");
                rl_desc_container.setVisibility(View.VISIBLE);
                break;
            // 203 shows the button container, the jump link, the description block and the
            // iv_zhuyi image together, so it offers the widest set of actions.
            case "203":
                textView = getResources().getString(R.string.bind_phone_err_203);
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                Intrinsics.checkExpressionValueIsNotNull(tv_err, "tv_err");
                tv_err.setText(Html.fromHtml(textView));
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_desc);
                Intrinsics.checkExpressionValueIsNotNull(tv_err, "tv_desc");
                tv_err.setText(getResources().getString(R.string.bind_phone_err_203_desc));
                tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                Intrinsics.checkExpressionValueIsNotNull(tv_next, "tv_next");
                tv_next.setVisibility(View.GONE);
                ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                Intrinsics.checkExpressionValueIsNotNull(ll_btn_container, "ll_btn_container");
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                Intrinsics.checkExpressionValueIsNotNull(tv_jump, "tv_jump");
                tv_jump.setVisibility(View.VISIBLE);
                rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                Intrinsics.checkExpressionValueIsNotNull(rl_desc_container, "rl_desc_container");
                rl_desc_container.setVisibility(View.VISIBLE);
                ImageView iv_zhuyi = (ImageView) _$_findCachedViewById(R.id.iv_zhuyi);
                Intrinsics.checkExpressionValueIsNotNull(iv_zhuyi, "iv_zhuyi");
                iv_zhuyi.setVisibility(View.VISIBLE);
                break;
            // 204 sets only tv_err and leaves tv_desc as it is. It hides tv_next, tv_jump, the
            // description block and iv_zhuyi, so the button container is the only thing left to
            // act on.
            case "204":
                textView = getResources().getString(R.string.bind_phone_err_204);
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                Intrinsics.checkExpressionValueIsNotNull(tv_err, "tv_err");
                tv_err.setText(Html.fromHtml(textView));
                tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                Intrinsics.checkExpressionValueIsNotNull(tv_next, "tv_next");
                tv_next.setVisibility(View.GONE);
                ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                Intrinsics.checkExpressionValueIsNotNull(ll_btn_container, "ll_btn_container");
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                Intrinsics.checkExpressionValueIsNotNull(tv_jump, "tv_jump");
                tv_jump.setVisibility(View.GONE);
                rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                Intrinsics.checkExpressionValueIsNotNull(rl_desc_container, "rl_desc_container");
                rl_desc_container.setVisibility(View.GONE);
                iv_zhuyi = (ImageView) _$_findCachedViewById(R.id.iv_zhuyi);
                Intrinsics.checkExpressionValueIsNotNull(iv_zhuyi, "iv_zhuyi");
                iv_zhuyi.setVisibility(View.GONE);
                break;
            // Makes the same visibility choices as 204 and differs only in the error string; the
            // two codes part ways in onClick, where 205 asks for confirmation in a dialog first.
            case "205":
                textView = getResources().getString(R.string.bind_phone_err_205);
                tv_err = (TextView) _$_findCachedViewById(R.id.tv_err);
                Intrinsics.checkExpressionValueIsNotNull(tv_err, "tv_err");
                tv_err.setText(Html.fromHtml(textView));
                tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
                Intrinsics.checkExpressionValueIsNotNull(tv_next, "tv_next");
                tv_next.setVisibility(View.GONE);
                ll_btn_container = (LinearLayout) _$_findCachedViewById(R.id.ll_btn_container);
                Intrinsics.checkExpressionValueIsNotNull(ll_btn_container, "ll_btn_container");
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
                Intrinsics.checkExpressionValueIsNotNull(tv_jump, "tv_jump");
                tv_jump.setVisibility(View.GONE);
                rl_desc_container = (RelativeLayout) _$_findCachedViewById(R.id.rl_desc_container);
                Intrinsics.checkExpressionValueIsNotNull(rl_desc_container, "rl_desc_container");
                rl_desc_container.setVisibility(View.GONE);
                iv_zhuyi = (ImageView) _$_findCachedViewById(R.id.iv_zhuyi);
                Intrinsics.checkExpressionValueIsNotNull(iv_zhuyi, "iv_zhuyi");
                iv_zhuyi.setVisibility(View.GONE);
                break;
            // Unknown codes pass through with no view changes, and onClick ignores tv_confirm for
            // them as well.
            default:
                break;
        }
        // Runs for every errorCode, including codes that hid tv_jump. The cached lookup returns
        // the same view each time, so both paint edits below change the same Paint.
        TextView tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
        Intrinsics.checkExpressionValueIsNotNull(tv_jump, "tv_jump");
        TextPaint paint = tv_jump.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "tv_jump.paint");
        // setFlags replaces every existing flag, so anti-aliasing
        // must be turned back on after it, not before.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_jump = (TextView) _$_findCachedViewById(R.id.tv_jump);
        Intrinsics.checkExpressionValueIsNotNull(tv_jump, "tv_jump");
        paint = tv_jump.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "tv_jump.paint");
        paint.setAntiAlias(true);
        ((TextView) _$_findCachedViewById(R.id.tv_next)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_confirm)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_jump)).setOnClickListener(this);
    }

    /**
     * Ends the session. The server logout is sent only when ApiHelper.getApi() returns an API, and
     * LoginOutCallback ignores its reply. The red-point data, the stored user info and the two
     * sticky events are cleared or posted whether or not the request was sent.
     */
    private final void logout() {
        RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.loginOut(new LoginOutCallback());
        }
        RedPointControlManager.Companion.getInstance().clearAllData();
        // Posted sticky, so subscribers that register later still receive the last AllNoticeEvent
        // and LoginOutEvent.
        EventBus.getDefault().postSticky(new AllNoticeEvent());
        // User info is cleared before LoginOutEvent is posted, so handlers of that event run after
        // the stored user is gone.
        UserInfoModel.clearUserInfo();
        EventBus.getDefault().postSticky(new LoginOutEvent());
    }

    /**
     * Returns the view for id and calls findViewById only on a cache miss. A null result is stored
     * too, but a null read from the map counts as a miss, so an id that is not in the layout is
     * searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    /**
     * Dispatches on the clicked view's id. tv_jump skips binding, tv_confirm acts on errorCode,
     * tv_next cancels the login, logs out and restarts it, and tv_cancel only closes this screen.
     */
    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        switch (view.getId()) {
            case R.id.tv_jump:
                // The anonymous view reacts only to loading changes and to onLoginSuccess; the
                // other four callbacks are empty, so their codes and messages are dropped.
                new ConnectPresenter(new WeChatBindView() {
                    @Override
                    public void showMessage(@Nullable String code, @Nullable String message) {
                    }

                    @Override
                    public void onAuthResultDetail(@Nullable String code, @Nullable String message, @Nullable String data, @Nullable String extra) {
                    }

                    @Override
                    public void onAuthResult(@Nullable String code, @Nullable String message) {
                    }

                    @Override
                    public void onBindSuccess(@Nullable String code, @Nullable String message) {
                    }

                    @Override
                    public void hideLoading() {
                        LoginBindPhoneErrorActivity.this.dismissLoading();
                    }

                    @Override
                    public void showLoading3() {
                        LoginBindPhoneErrorActivity.this.showLoading("正在加载...");
                    }

                    @Override
                    public void onLoginSuccess() {
                        // Other subscribers receive LoginInEvent, and so does this activity's own
                        // onEvent(LoginInEvent), which also calls finish().
                        EventBus.getDefault().post(new LoginInEvent());
                        LoginBindPhoneErrorActivity.this.finish();
                    }
                }).skipBind();
                return;
            // Only 203, 204 and 205 act. 204 goes straight to LoginBindCodeActivity, while 203 and
            // 205 first show a confirmation dialog; other codes, 202 among them, do nothing.
            case R.id.tv_confirm:
                switch (this.errorCode) {
                    case "203":
                        // In this dialog the confirm button only dismisses it. The cancel button
                        // dismisses it and opens LoginBindCodeActivity with the phone and false. A
                        // null button throws NullPointerException while the dialog is already
                        // showing.
                        final DialogFactory.CustomDialog createConfirmWithTitleDialog = DialogFactory.INSTANCE.createConfirmWithTitleDialog(this, "确定绑定？", getResources().getString(R.string.bind_phone_err_203_desc), "取消", "再次确定");
                        createConfirmWithTitleDialog.show();
                        Button confirmButton = createConfirmWithTitleDialog.getConfirmButton();
                        if (confirmButton == null) {
                            Intrinsics.throwNpe();
                        }
                        confirmButton.setOnClickListener(new BindDialogDismissListener(createConfirmWithTitleDialog));
                        confirmButton = createConfirmWithTitleDialog.getCancelButton();
                        if (confirmButton == null) {
                            Intrinsics.throwNpe();
                        }
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickedView) {
                                createConfirmWithTitleDialog.dismiss();
                                // phone is read from the field when the button is clicked, so it
                                // holds the value set in onCreate.
                                LoginBindCodeActivity.Companion.launch(LoginBindPhoneErrorActivity.this, phone, false);
                            }
                        });
                        return;
                    case "204":
                        LoginBindCodeActivity.Companion.launch(this, this.phone, false);
                        return;
                    case "205":
                        // Uses the same dialog, texts and button behaviour as the 203 case,
                        // including the 203 description string, except that the confirm button
                        // gets RebindDialogDismissListener.
                        final DialogFactory.CustomDialog rebindDialog = DialogFactory.INSTANCE.createConfirmWithTitleDialog(this, "确定绑定？", getResources().getString(R.string.bind_phone_err_203_desc), "取消", "再次确定");
                        rebindDialog.show();
                        Button rebindDialogButton = rebindDialog.getConfirmButton();
                        if (rebindDialogButton == null) {
                            Intrinsics.throwNpe();
                        }
                        rebindDialogButton.setOnClickListener(new RebindDialogDismissListener(rebindDialog));
                        rebindDialogButton = rebindDialog.getCancelButton();
                        if (rebindDialogButton == null) {
                            Intrinsics.throwNpe();
                        }
                        rebindDialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickedView) {
                                rebindDialog.dismiss();
                                LoginBindCodeActivity.Companion.launch(LoginBindPhoneErrorActivity.this, phone, false);
                            }
                        });
                        return;
                    default:
                        return;
                }
            // CancelLoginEvent is posted first, and this activity receives it too and finishes.
            // logout then clears the session, and LoginActivity is started from this context.
            case R.id.tv_next:
                EventBus.getDefault().post(new CancelLoginEvent());
                logout();
                finish();
                LoginActivity.starter.start(this);
                return;
            // Only closes this screen; unlike tv_next and the toolbar's cancel, it neither logs
            // out nor posts CancelLoginEvent.
            case R.id.tv_cancel:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Registers with EventBus first, then inflates the layout, sets up the toolbar and reads the
     * extras. showErrorView comes last because it needs both the views and errorCode.
     * getIntent().getExtras() is dereferenced directly, so the activity must be started with a
     * bundle such as the one Launcher.start builds.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_bind_phone_error);
        setToolbarTitle("手机绑定");
        setRightTitleText("取消");
        // The right title works as a cancel that asks first: only confirming the dialog posts
        // CancelLoginEvent, logs out and finishes, while its cancel button just dismisses it
        // through LogoutDialogDismissListener.
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final DialogFactory.CustomDialog dialog = DialogFactory.INSTANCE.createConfirmWithTitleDialog(LoginBindPhoneErrorActivity.this, "取消", "点击确认将回到未登录状态", "确认", "取消");
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View confirmView) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new CancelLoginEvent());
                        logout();
                        LoginBindPhoneErrorActivity.this.finish();
                    }
                });
                dialog.setCancelOnClickListener(new LogoutDialogDismissListener(dialog));
                dialog.show();
            }
        });
        // getString with a default returns the empty string when the key is missing or maps to
        // null, so phone and errorCode stay non-null.
        String string = getIntent().getExtras().getString("phone", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "intent.extras.getString(\"phone\", \"\")");
        this.phone = string;
        string = getIntent().getExtras().getString("errCode", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "intent.extras.getString(\"errCode\", \"\")");
        this.errorCode = string;
        showErrorView();
    }

    /**
     * Unregisters to match the register in onCreate, so a destroyed activity no longer receives
     * events and EventBus no longer holds it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls these onEvent methods on the posting thread, so a finished login or a
     * cancelled login closes this screen, including the events this class posts itself.
     */
    public final void onEvent(@NotNull LoginInEvent loginInEvent) {
        Intrinsics.checkParameterIsNotNull(loginInEvent, "event");
        finish();
    }

    public final void onEvent(@NotNull CancelLoginEvent cancelLoginEvent) {
        Intrinsics.checkParameterIsNotNull(cancelLoginEvent, "event");
        finish();
    }
}
