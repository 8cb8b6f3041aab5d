/*
 * Lets the user bind or change a phone number with a verification code. The view fields are filled
 * by BindPhoneActivity_, which then calls initViews, and start opens that subclass. A TextWatcher
 * enables the submit button once both inputs hold text, and initOnClick either requests a code or
 * submits the bind through PhonePresenter. The presenter reports back through onCodeSent,
 * onBindSuccess or showBindError. The keyboard is opened by a short Timer on resume and closed on
 * pause.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.PhoneUtil;
import com.obdeno.story.AnimUtil;
import com.obdeno.story.event.PhoneBoundEvent;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.presenter.PhonePresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.QbbValidatorEt;
import com.obdeno.story.view.TimeButton;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity implements BindPhoneView {

    /**
     * These view fields are set by BindPhoneActivity_.onViewChanged and stay null until
     * setContentView has run there.
     */
    TimeButton codeButton;
    TextView submitButton;
    QbbValidatorEt phoneInput;
    EditText codeEdit;
    private PhonePresenter phonePresenter;
    /**
     * Created in onResume and cancelled in onPause, so at most one delayed keyboard task is
     * pending.
     */
    private Timer keyboardTimer;

    public static void start(Context context) {
        // Targets BindPhoneActivity_, since only that subclass binds the views and calls
        // initViews.
        Intent intent = new Intent(context, BindPhoneActivity_.class);
        context.startActivity(intent);
    }

    /**
     * The phone format is checked first, so a bad phone shows only the phone toast even when the
     * code is also empty.
     */
    private boolean checkPhoneAndCode() {
        if (!PhoneUtil.isPhoneNumber(getPhone())) {
            ToastUtil.show("手机号不正确！");
            return false;
        } else if (!ListUtil.isNotEmpty(getCode())) {
            ToastUtil.show("验证码不能为空！");
            return false;
        }
        return true;
    }

    private boolean checkCode(){
        if (!ListUtil.isNotEmpty(getCode())) {
            ToastUtil.show("验证码不能为空");
            return false;
        }
        return true;
    }
    @Override
    public void showBindError(String code,String message) {
        DialogUtil.createAlertDialog(this,"绑定失败",message).show();
    }

    /**
     * Needs the view fields, so it runs at the end of onViewChanged. A stored phone prefills the
     * input and switches the title and button to the change-number wording; otherwise the bind
     * wording is used. Submit starts disabled and grey until the watcher sees text in both fields.
     */
    public void initViews() {
        phonePresenter = new PhonePresenter(this);
        codeButton.setTextBefore("获取验证码");
        if(!ListUtil.isNotEmpty(phoneInput.getQbbValidatorEt().getText().toString())){
            phoneInput.hideDelIv();
        }
        if(ListUtil.isNotEmpty(UserAccount.getPhone())) {
            phoneInput.initPhone(UserAccount.getPhone());
            setTitle("更换手机号");
            submitButton.setText("确认更换");
        }else{
            setTitle("绑定手机");
            submitButton.setText("绑定");
        }
        phoneInput.getQbbValidatorEt().addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        submitButton.setEnabled(false);
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_grey_style));
    }

    /**
     * Shared by both inputs. Lengths are checked untrimmed, so a single space counts as text,
     * while getCode and getPhone trim before validation.
     */
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(phoneInput.getQbbValidatorEt().getText().toString().length()>=1&&codeEdit.getText().toString().length()>=1){
                submitButton.setEnabled(true);
                submitButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.button_style));
            }else{
                submitButton.setEnabled(false);
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_grey_style));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public String getCode() {
        return String.valueOf(codeEdit.getText()).trim();
    }

    public String getPhone() {
        return String.valueOf(phoneInput.getQbbValidatorEt().getText()).trim();
    }

    /**
     * Called from the click listeners that BindPhoneActivity_ attaches to the code button and the
     * submit button.
     */
    public void initOnClick(View v) {
        switch (v.getId()) {
            case R.id.loginTimeBtn:
                // A code is only requested for a valid phone; the countdown starts later in
                // onCodeSent, not here.
                if (PhoneUtil.isPhoneNumber(getPhone())) {
                    MobclickAgent.onEvent(this, "Login_Send_Code");
                    LogUtil.debug("getPhone=" + getPhone());
                    phonePresenter.sendCode(getPhone());
                } else {
                    ToastUtil.show("手机号不正确！");
                }
                break;
            case R.id.btn_login:
                 if(checkPhoneAndCode()&&checkCode()){
                        MobclickAgent.onEvent(this, "Login_Button_Click");
                        AnimUtil.playClickAnim(this, submitButton, false, 500L);
                     phonePresenter.bindPhone(getCode(),getPhone());
                     InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                     imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                }
                break;
        }
    }

    @Override
    public void onCodeSent() {
        MessageUtil.showToastRes(R.string.code_success);
        codeButton.startTime();
    }

    /**
     * Stores the trimmed phone, posts a sticky PhoneBoundEvent that makes BindAccountActivity
     * reload, then closes this screen.
     */
    @Override
    public void onBindSuccess() {
        UserAccount.setPhone(getPhone());
        EventBus.getDefault().postSticky(new PhoneBoundEvent());
        finish();
    }
    @Override
    public void onPause(){
        // Cancelling stops the delayed keyboard task if the screen pauses within 300 ms of
        // resuming.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getQbbValidatorEt().getWindowToken(), 0);
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // After a 300 ms delay the task runs on the Timer's own thread and asks the input method
        // to show the keyboard for the phone field.
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) BindPhoneActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneInput.getQbbValidatorEt(), 2);
                inputManager.toggleSoftInput(2, 1);
            }
        }, 300);
    }
}
