/*
 * Collects a phone number for login, enables the next step only for a plausible number, and then
 * asks the presenter whether that number is registered. The text watcher gates the tv_next button,
 * onClick sends the field's text to WeixinLoginPresenter, and setLoadingMore takes the answer and
 * opens either the password or the code screen with the same number. Every view lookup goes
 * through a per-activity cache. The activity is subscribed to the default EventBus from onCreate
 * to onDestroy and closes itself on LoginInEvent or CancelLoginEvent.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeno.common.util.IntentUtil;
import com.jalmerio.qbstory.ViewIds;
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent;
import com.jalmerio.qbstory.presenter.WeixinLoginPresenter;
import com.jalmerio.qbstory.view.activity.AppWebActivity;
import com.jalmerio.qbstory.view.activity.StatusView;
import com.obdeno.common.util.DialogUtils;
import com.jalmerio.qbstory.view.widget.QbbValidatorEt;
import com.jalmerio.story.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, StatusView {
    /**
     * Single shared launcher; its private constructor makes this field the only instance.
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Created lazily in _$_findCachedViewById; maps each view id to the view found for it.
     */
    private HashMap _$_findViewCache;
    /**
     * Created in onCreate before initViews, so it is set before tv_next can be clicked.
     */
    private WeixinLoginPresenter presenter;
    @NotNull
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(@NotNull Editable s) {
        }

        @Override
        public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            // The text is read again from the validator widget instead of being taken from s, so
            // the check always sees the field's current value.
            QbbValidatorEt loginQbbVEt = (QbbValidatorEt) _$_findCachedViewById(ViewIds.Id.loginQbbVEt);
            EditText qbbValidatorEt = loginQbbVEt.getQbbValidatorEt();
            String phone = qbbValidatorEt.getText().toString();
            // Only an 11-digit number starting with "1" enables the next step
            if (phone.length() == 11 && phone.startsWith("1")) {
                TextView tv_next = (TextView) _$_findCachedViewById(ViewIds.Id.tv_next);
                tv_next.setEnabled(true);
                ((ImageView) _$_findCachedViewById(ViewIds.Id.iv_phone)).setImageResource(R.mipmap.shouji_hl3x);
            } else {
                // Reached, for example, by ten digits such as 1380000000, or by 23800000000, which
                // has eleven digits but starts with 2; the button is disabled again and the icon
                // reset.
                TextView tv_next = (TextView) _$_findCachedViewById(ViewIds.Id.tv_next);
                tv_next.setEnabled(false);
                ((ImageView) _$_findCachedViewById(ViewIds.Id.iv_phone)).setImageResource(R.mipmap.shouji3x);
            }
        }
    };

    /**
     * Wires up the views once the layout is set; it runs at the end of onCreate after
     * setContentView, because every lookup here goes through findViewById.
     */
    private final void initViews() {
        TextView tv_wechat = (TextView) _$_findCachedViewById(ViewIds.Id.tv_wechat);
        TextPaint paint = tv_wechat.getPaint();
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is cleared
        // and has to be set again on the next line.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) _$_findCachedViewById(ViewIds.Id.tv_wechat)).getPaint().setAntiAlias(true);
        ((TextView) _$_findCachedViewById(ViewIds.Id.tvUserProduce)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(ViewIds.Id.tv_next)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(ViewIds.Id.tv_wechat)).setOnClickListener(this);
        TextView tv_next = (TextView) _$_findCachedViewById(ViewIds.Id.tv_next);
        // Starts disabled so an empty field cannot trigger the phone check; only the watcher turns
        // it on, and only on a text change.
        tv_next.setEnabled(false);
        ((EditText) _$_findCachedViewById(ViewIds.Id.qbbValidatorEt)).addTextChangedListener(this.textWatcher);
    }

    /**
     * Returns the view for id and calls findViewById only on a cache miss. A null result is stored
     * too, but get then returns null again, so an id missing from the layout is searched anew on
     * every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(id, findViewById);
        return findViewById;
    }

    /**
     * The StatusView callbacks below are left empty, so calls to them change nothing on screen.
     */
    @Override
    public void showToast(@Nullable String code, @Nullable String message) {
    }

    @Override
    public void showError(@NotNull String code, @NotNull String message) {
    }

    @Override
    public void showWarning(@NotNull String code, @NotNull String message) {
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
    }

    @Override
    public void setEmpty(boolean isEmpty) {
    }

    /**
     * isRegistered (the phone check's IsReg) picks the next screen: true opens the password step
     * and false opens the code step. Both receive the number currently in the field.
     */
    @Override
    public void setLoadingMore(boolean isRegistered) {
        if (isRegistered) {
            // The return keeps the code step from also being started.
            LoginPasswordActivity.Companion.start(this, ((QbbValidatorEt) _$_findCachedViewById(ViewIds.Id.loginQbbVEt)).getQbbValidatorEt().getText().toString());
            return;
        }
        LoginCodeActivity.Companion.start(this, ((QbbValidatorEt) _$_findCachedViewById(ViewIds.Id.loginQbbVEt)).getQbbValidatorEt().getText().toString(), true);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(@NotNull Context context) {
            IntentUtil.startActivity(context, LoginPhoneActivity.class, false, null);
        }
    }

    @Override
    public void showLoading() {
        // Shows the base activity's loading indicator with a fixed message.
        showLoading("正在加载...");
    }

    @Override
    public void onClick(@NotNull View view) {
        switch (view.getId()) {
            case R.id.tvUserProduce:
                AppWebActivity.Companion.startWithUrl(this, "http://m.kidstory.example/help/privacy.html");
                return;
            // tv_next stays disabled until the watcher accepts the text, and a disabled view gets
            // no clicks. So checkPhoneRegistered only runs on input that passed that check.
            case R.id.tv_next:
                this.presenter.checkPhoneRegistered(((QbbValidatorEt) _$_findCachedViewById(ViewIds.Id.loginQbbVEt)).getQbbValidatorEt().getText().toString());
                return;
            case R.id.tv_wechat:
                // This link only closes this activity.
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so the onEvent handlers below run only
        // while this activity exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_phone);
        setToolbarTitle("手机号登录");
        setRightTitle("取消", getResources().getColor(R.color.common_black));
        // The right title acts as a cancel button that asks for confirmation first.
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final DialogUtils.ConfirmDialog dialog = DialogUtils.createConfirmDialog(
                        LoginPhoneActivity.this, "取消", "点击确认将回到未登录状态", "确认", "取消");
                // Confirm: leave the login flow
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View confirmView) {
                        dialog.dismiss();
                        // Posted to every subscriber of the default bus, which includes this
                        // activity's own CancelLoginEvent handler while it is registered.
                        de.greenrobot.event.EventBus.getDefault().post(new CancelLoginEvent());
                        LoginPhoneActivity.this.finish();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View cancelView) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Must exist before any click reaches onClick, which dereferences it for tv_next.
        presenter = new WeixinLoginPresenter(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds handlers by the public method name onEvent and the parameter type, so
     * renaming these methods or making them non-public stops delivery.
     */
    public final void onEvent(@NotNull LoginInEvent loginInEvent) {
        // A completed login closes the phone step.
        finish();
    }

    public final void onEvent(@NotNull CancelLoginEvent cancelLoginEvent) {
        finish();
    }

    @Override
    public void hideLoading() {
        // Delegates to the base activity's dismissLoading and pairs with showLoading.
        dismissLoading();
    }
}
