/*
 * Runs the SMS-code login screen. It fills in a remembered phone number and keeps the login button
 * disabled until both the phone and code fields hold text. Code requests and the login itself go
 * to a LoginPresenter, which answers through the LoginView callbacks on this class. LoginActivity_
 * binds the widgets and calls initToolbar once the layout is set, which is why every start method
 * here launches LoginActivity_ rather than this class. Two intent booleans record where the user
 * came from and decide what opens after a successful login. A timer raises the keyboard shortly
 * after each resume and is cancelled on pause.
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
import com.obdeno.common.util.Logger;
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
import com.obdeno.story.mvp.presenter.LoginPresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.util.DeviceInfo;
import com.obdeno.story.view.QbbValidatorEt;
import com.obdeno.story.view.TimeButton;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录的界面
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Preference key for the last submitted phone number; LoginByPasswordActivity reads and writes
     * the same key, so both screens share one remembered number.
     */
    public static String PHONE_KEY = "LoginPhone";
    public static String PWD_KEY = "LoginPwd";
    /**
     * Filled in by LoginActivity_.onViewChanged and null until the layout is set; LoginTextWatcher
     * reads loginButton, codeEt and phoneValidatorEt directly, so they stay package-visible.
     */
    TextView passwordTv;
    TextView loginButton;
    TimeButton codeButton;
    EditText codeEt;
    QbbValidatorEt phoneValidatorEt;
    private LoginPresenter presenter;
    /**
     * Read from the isFromWallet and isFromPlayStory extras in initToolbar; both stay false when
     * the screen is started without them, as with start, startDefault and startNoExtras.
     */
    private boolean fromWallet;
    private boolean fromPlayStory;
    /**
     * Created in onResume and cancelled and cleared in onPause, so a pending keyboard task does
     * not fire after the screen is paused.
     */
    private Timer keyboardTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity_.class));
    }

    public static void startFromWallet(Context context, boolean fromWallet) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromWallet", fromWallet);
        Navigator.startActivity(context, LoginActivity_.class, false, bundle);
    }

    /**
     * Always sets the story flag to true, so a successful login may replay the current story.
     */
    public static void startFromPlayStory(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromPlayStory", true);
        Navigator.startActivity(context, LoginActivity_.class, false, bundle);
    }

    public static void startDefault(Context context) {
        Navigator.startActivity(context, LoginActivity_.class, false, new Bundle());
    }

    public static void startNoExtras(Context context) {
        Navigator.startActivity(context, LoginActivity_.class, false, new Bundle());
    }

    /**
     * The phone is checked first, so a bad phone with an empty code shows only the phone toast;
     * both values are trimmed, so a code made of spaces counts as empty.
     */
    private boolean checkInputs() {
        if (!PhoneUtil.isPhoneNumber(getPhone())) {
            MessageUtil.showToast("手机号不正确！");
            return false;
        }
        if (!CollectionUtils.isNotEmpty(getCode())) {
            MessageUtil.showToast("验证码不能为空！");
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        if (CollectionUtils.isNotEmpty(getCode())) {
            return true;
        }
        MessageUtil.showToast("验证码不能为空");
        return false;
    }

    /**
     * FirstLoginActivity is opened with NO_HISTORY, so it leaves the back stack as soon as the
     * user moves away from it.
     */
    private void redirectFirstLogin() {
        if (StoryApp.getInstance().isFirstLogin()) {
            // 此处前往学习一下
            startActivity(new Intent(this, FirstLoginActivity.class).addFlags
                    (Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }

    /**
     * Runs after the views are bound, so the fields used here are non-null. The phone field is
     * filled in three passes, and each later source wins: the saved preference, then the
     * UserSession phone, then the user_name extra sent by the password screen. For example, if
     * prefs hold A, the session holds nothing and the extra holds B, the field ends with B.
     */
    public void initToolbar() {
        hideBaseSuspensionPV();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromWallet = bundle.getBoolean("isFromWallet", false);
            fromPlayStory = bundle.getBoolean("isFromPlayStory", false);
        }
        setTitle("登录");
        presenter = new LoginPresenter(this);
        if (PrefsHelper.getInstance().getString(PHONE_KEY) != null) {
            phoneValidatorEt.initPhone(PrefsHelper.getInstance().getString
                    (PHONE_KEY));
        }
        if (UserSession.getPhone() != null) {
            phoneValidatorEt.initPhone(UserSession.getPhone());
        }

        codeButton.setTextBefore("获取验证码");
        // With an empty phone field the delete icon is hidden, and the button starts disabled and
        // grey until the watcher sees text in both fields.
        if (!CollectionUtils.isNotEmpty(phoneValidatorEt.getQbbValidatorEt()
                .getText().toString())) {
            phoneValidatorEt.hideDelIv();
        }
        // A single LoginTextWatcher, built when the activity is constructed, is attached to both
        // inputs here, once the views exist.
        phoneValidatorEt.getQbbValidatorEt().addTextChangedListener
                (textWatcher);
        codeEt.addTextChangedListener(textWatcher);
        loginButton.setEnabled(false);
        loginButton.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.button_grey_style));
        //从密码登录页面过来的时候
        String pwdUserName = getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(pwdUserName)) {
            phoneValidatorEt.initPhone(pwdUserName);
        }
    }

    /**
     * 具体的输入框监听事件
     */
    TextWatcher textWatcher = new LoginTextWatcher(this);

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    public String getCode() {
        return String.valueOf(codeEt.getText()).trim();
    }

    public String getPhone() {
        return String.valueOf(phoneValidatorEt.getQbbValidatorEt().getText()).trim();
    }

    /**
     * Shared click handler for the four views wired in LoginActivity_; every id in this switch
     * must match a listener attached there.
     */
    public void initOnClick(View view) {
        switch (view.getId()) {
            case R.id.loginTimeBtn:
                // A code is requested only for a valid phone; the countdown starts later in
                // onCodeSent, not on the click.
                if (PhoneUtil.isPhoneNumber(getPhone())) {
                    MobclickAgent.onEvent(LoginActivity.this, "Login_Send_Code");
                    Logger.log("getPhone=" + getPhone());
                    presenter.sendCode(getPhone());
                } else {
                    MessageUtil.showToast("手机号不正确！");
                }
                break;
            case R.id.loginPasswordTv:
                // Forwards the untrimmed phone text and both origin flags, then finishes, so the
                // password screen takes this screen's place.
                LoginByPasswordActivity.start(this, fromWallet, fromPlayStory, String.valueOf(phoneValidatorEt.getQbbValidatorEt().getText()));
                finish();
                break;
            case R.id.btn_login:
                // The phone is stored in prefs and UserSession as soon as the form is submitted,
                // before the login result arrives, so even a failed attempt prefills the number
                // next time.
                if (checkInputs() && checkCode()) {
                    MobclickAgent.onEvent(LoginActivity.this, "Login_Button_Click");
                    LoginHelper.preventDoubleClick(this, loginButton, false, 500L);
                    presenter.login(getCode(), getPhone());
                    PrefsHelper.getInstance().putString(PHONE_KEY, getPhone());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(codeEt
                            .getWindowToken(), 0);
                    UserSession.setPhone(getPhone());
                }
                break;
            case R.id.tvUserProduce:
                AppWebActivity_.intentBuilder(this).url("http://m.app.example/help/privacy.html").start();
                break;
        }
    }

    @Override
    public void onCodeSent() {
        // Called by the presenter once the code has been sent; only then does the button's
        // countdown begin.
        MessageUtil.showToastRes(R.string.code_success);
        codeButton.startTime();
    }

    @Override
    public void showLoading() {
        // Progress is shown only on SDK levels above 5, while hideLoading closes it
        // unconditionally.
        if (DeviceInfo.getSdkVersion() > 5) {
            showProgress("登录中");
        }
    }

    @Override
    public void hideLoading() {
        closeProgress();
    }

    /**
     * If the session has a nickname, a sticky SpecialEvent is posted so subscribers that register
     * later still receive it. The wallet then opens if the user came from it, and the current
     * story is marked for reload and replayed if the user came from playback and a story exists.
     * Without a nickname, SetMyInfoActivity_ opens with CLEAR_TASK instead. In both branches the
     * first-login screen may follow, and this screen finishes.
     */
    @Override
    public void onLoginSuccess() {
        MobclickAgent.onEvent(LoginActivity.this, "Login_Succ");
        // The button is disabled first, so it cannot start a second login while the screen is
        // closing.
        loginButton.setEnabled(false);
        if (CollectionUtils.isNotEmpty(UserSession.getNickName())) {
            EventBus.getDefault().postSticky(new SpecialEvent());
            if (fromWallet) {
                MyWalletActivtiy.start(this);// 我的钱包页面
            }

            if (fromPlayStory && StoryPlayer.getCurrentStory() != null) {
                StoryAudioInfo info = StoryPlayer.getCurrentStory();
                info.setNeedReload(true);
                StoryPlayer.playStory(LoginActivity.this, info, false);
            }

            LoginPresenter.afterLogin(LoginActivity.this, StoryPlayer.getPlayState());
        } else {    //跳转补充个人信息
            SetMyInfoActivity_.newBuilder(this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
        redirectFirstLogin();
        finish();
    }

    @Override
    public void onPause() {
        // A pending keyboard task is cancelled before pausing; onResume always creates a new
        // timer.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        // Closes any progress dialog and hides the keyboard from the phone field before the base
        // pause runs.
        hideLoading();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(phoneValidatorEt.getQbbValidatorEt()
                .getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the phone field at once, and 300 ms later the Timer's background thread
        // forces the keyboard open for that field.
        phoneValidatorEt.getQbbValidatorEt().requestFocus();
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(phoneValidatorEt.getQbbValidatorEt(), InputMethodManager.SHOW_FORCED);
                (inputMethodManager).toggleSoftInput
                        (InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300L);
    }
}
