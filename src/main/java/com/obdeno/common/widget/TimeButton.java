/*
 * Turns a text view into a code-request countdown button. startCountDown disables it and runs a
 * CountDownTimer that shows the remaining seconds each second, then re-enables it with finishText.
 * Detaching from the window cancels a running timer and re-enables the view.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdeno.common.resources.AppResources;

/**
 * 自定义倒计时的组件
 */
public class TimeButton extends AppCompatTextView {
    private static final long MILLIS_IN_FUTURE = 60000;

    private long millisInFuture = MILLIS_IN_FUTURE;
    private CountDownTimer countDownTimer;

    /**
     * tickText is appended after the seconds count. No constructor sets any text, so idleText
     * appears only after setIdleText is called.
     */
    private String tickText = "秒后重新获取";
    private String idleText = "获取验证码";
    private String finishText = "重新获取";

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so calls can be chained; the idle text and selector color apply immediately.
     */
    public TimeButton setIdleText(String idleText) {
        this.idleText = idleText;
        this.setText(this.idleText);
        this.setTextColor(getResources().getColorStateList(AppResources.ColorRes2.login_code_selector));
        return this;
    }

    public void startCountDown() {
        setEnabled(false);
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds: 42,300 ms left shows 42 followed by
                // tickText.
                TimeButton.this.setText((millisUntilFinished / 1000) + tickText);
                TimeButton.this.setTextColor(getResources().getColor(AppResources.ColorRes2.hint));
            }

            public void onFinish() {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(finishText);
                TimeButton.this.setTextColor(getResources()
                        .getColorStateList(AppResources.ColorRes2.login_code_selector));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the timer from calling back into a detached view; the null check covers
        // a button whose countdown never started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            setEnabled(true);
        }
        super.onDetachedFromWindow();
    }
}
