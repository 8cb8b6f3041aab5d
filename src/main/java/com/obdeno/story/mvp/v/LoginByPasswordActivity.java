/*
 * Runs the password login screen, which sits beside the SMS-code screen. It prefills the phone,
 * enables the login button only when the phone and password fields both hold text, and sends the
 * login through LoginByPasswordPresenter, which answers through LoginPwdView.
 * LoginByPasswordActivity_, which start launches, binds the widgets and invokes initToolbar. The
 * wallet and story flags arrive as extras and steer the navigation after success in the same way
 * as on the code screen. A link returns to code login, and a timer shows the keyboard shortly
 * after each resume.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.util.PhoneUtil;
import com.obdeno.common.util.PrefsHelper;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.Navigator;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.event.SpecialEvent;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.presenter.LoginByPasswordPresenter;
import com.obdeno.story.mvp.presenter.LoginPresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.util.DeviceInfo;
import com.obdeno.story.view.QbbValidatorEt;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码登录的界面
 */
public class LoginByPasswordActivity extends BaseActivity implements LoginPwdView {

    TextView hintTv;
    /**
     * Bound by LoginByPasswordActivity_; LoginByPasswordTextWatcher reads loginButton, pwdEt and
     * phoneValidatorEt directly.
     */
    TextView loginButton;
    QbbValidatorEt phoneValidatorEt;
    EditText pwdEt;
    private LoginByPasswordPresenter presenter;
    private boolean fromWallet;
    private boolean fromPlayStory;
    private Timer focusTimer;

    /**
     * Uses the same keys that initToolbar reads; userName may be the raw, untrimmed text of the
     * code screen's phone field.
     */
    public static void start(Context context, boolean fromWallet, boolean fromPlayStory, String userName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromWallet", fromWallet);
        bundle.putBoolean("isFromPlayStory", fromPlayStory);
        bundle.putString("user_name", userName);
        Navigator.startActivity(context, LoginByPasswordActivity_.class, false, bundle);
    }

    /**
     * The phone is checked before the password, so only the first failure is shown; a password
     * made only of spaces trims to empty and is rejected.
     */
    private boolean checkInputs() {
        if (!PhoneUtil.isPhoneNumber(getPhone())) {
            MessageUtil.showToast("手机号不正确！");
            return false;
        }
        if (!CollectionUtils.isNotEmpty(getPwd())) {
            MessageUtil.showToast("密码不能为空！");
            return false;
        }
        return true;
    }

    private void redirectFirstLogin() {
        if (StoryApp.getInstance().isFirstLogin()) {
            // 此处前往学习一下
            startActivity(new Intent(this, FirstLoginActivity.class).addFlags
                    (Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }

    /**
     * The prefill order differs from LoginActivity: the session phone is written first, then the
     * saved preference overrides it, and a non-empty user_name extra overrides both. For example,
     * session A, prefs B and an empty extra leave B in the field.
     */
    public void initToolbar() {
        setTitle("登录");
        presenter = new LoginByPasswordPresenter(this);
        if (UserSession.getPhone() != null) {
            phoneValidatorEt.initPhone(UserSession.getPhone());
        }
        if (PrefsHelper.getInstance().getString(LoginActivity.PHONE_KEY) != null) {
            phoneValidatorEt.initPhone(PrefsHelper.getInstance().getString
                    (LoginActivity.PHONE_KEY));
        }
        // Without extras both flags keep their default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromWallet = bundle.getBoolean("isFromWallet", false);
            fromPlayStory = bundle.getBoolean("isFromPlayStory", false);
            String pwdUserName = bundle.getString("user_name");
            if (!TextUtils.isEmpty(pwdUserName)) {
                phoneValidatorEt.initPhone(pwdUserName);
            }
        }
        if (!CollectionUtils.isNotEmpty(phoneValidatorEt.getQbbValidatorEt()
                .getText().toString())) {
            phoneValidatorEt.hideDelIv();
        }
        // One LoginByPasswordTextWatcher, built when the activity is constructed, serves both
        // inputs; it is attached only here, after the views exist.
        phoneValidatorEt.getQbbValidatorEt().addTextChangedListener
                (textWatcher);
        pwdEt.addTextChangedListener(textWatcher);
        loginButton.setEnabled(false);
        loginButton.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.button_grey_style));
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    /**
     * 具体的输入框监听事件
     */
    TextWatcher textWatcher = new LoginByPasswordTextWatcher(this);

    public String getPwd() {
        return String.valueOf(pwdEt.getText()).trim();
    }

    public String getPhone() {
        return String.valueOf(phoneValidatorEt.getQbbValidatorEt().getText()).trim();
    }


    /**
     * For the login button the keyboard is hidden even when checkInputs fails. On a valid form the
     * phone is stored in UserSession and under the shared PHONE_KEY before the login result
     * arrives.
     */
    public void initOnClick(View view) {
        switch (view.getId()) {
            case R.id.loginPasswordLoginBtn:
                if (checkInputs()) {
                    LoginHelper.preventDoubleClick(this, loginButton, false, 500L);
                    presenter.login(getPwd(), getPhone());
                    UserSession.setPhone(getPhone());
                    PrefsHelper.getInstance().putString(LoginActivity.PHONE_KEY, getPhone());
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(phoneValidatorEt
                        .getWindowToken(), 0);
                break;
            case R.id.loginPasswordCodeTv:
                // Only the phone text is forwarded, so the code screen starts with its wallet and
                // story flags false.
                finish();
                startActivity(new Intent(this, LoginActivity_.class).putExtra("user_name",
                        String.valueOf(phoneValidatorEt.getQbbValidatorEt().getText())));
                break;
            case R.id.tvUserProduce:
                AppWebActivity_.intentBuilder(this).url("http://m.app.example/help/privacy.html").start();
                break;
        }
    }

    /**
     * Follows the same branches as LoginActivity.onLoginSuccess, minus the analytics event. With a
     * nickname it posts the sticky event, opens the wallet and replays the story as the flags
     * allow, and then calls afterLogin; without one it opens SetMyInfoActivity_ with CLEAR_TASK.
     */
    @Override
    public void onLoginSuccess() {
        loginButton.setEnabled(false);
        if (CollectionUtils.isNotEmpty(UserSession.getNickName())) {
            EventBus.getDefault().postSticky(new SpecialEvent());
            if (fromWallet) {
                MyWalletActivtiy.start(LoginByPasswordActivity.this);// 我的钱包页面
            }

            if (fromPlayStory && StoryPlayer.getCurrentStory() != null) {
                StoryAudioInfo info = StoryPlayer.getCurrentStory();
                info.setNeedReload(true);
                StoryPlayer.playStory(LoginByPasswordActivity.this, info, false);
            }

            LoginPresenter.afterLogin(LoginByPasswordActivity.this, StoryPlayer.getPlayState());
        } else {    //跳转补充个人信息
            SetMyInfoActivity_.newBuilder(this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
        redirectFirstLogin();
        finish();
    }

    @Override
    public void showLoading() {
        // Uses showProgressDialog rather than the code screen's showProgress, and only on SDK
        // levels above 5.
        if (DeviceInfo.getSdkVersion() > 5) {
            showProgressDialog("登录中");
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onPause() {
        hideLoading();
        // Cancels any pending keyboard task; onResume makes a fresh timer each time.
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer = null;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(pwdEt
                .getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the forced keyboard target the validator view itself here, not its inner edit
        // text as LoginActivity does.
        phoneValidatorEt.requestFocus();
        focusTimer = new Timer();
        focusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(phoneValidatorEt, InputMethodManager.SHOW_FORCED);
                (inputMethodManager).toggleSoftInput
                        (InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300L);
    }

}
