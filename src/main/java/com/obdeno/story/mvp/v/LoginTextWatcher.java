/*
 * Keeps the code screen's login button in step with its inputs. On any text change in the phone or
 * code field it enables the button with the normal style when both are non-empty; otherwise it
 * disables the button and turns it grey.
 */
package com.obdeno.story.mvp.v;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalmerio.story.R;

class LoginTextWatcher implements TextWatcher {
    // 获取Activity
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int
            count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are re-read on every change. For example, with 11 characters in the phone
        // field and the code going from one character to none, the button turns disabled and grey;
        // untrimmed spaces still count as text.
        if (activity.phoneValidatorEt.getQbbValidatorEt().getText().toString().length() >= 1
                && activity.codeEt.getText().toString().length() >= 1) {
            activity.loginButton.setEnabled(true);
            activity.loginButton.setBackgroundDrawable(activity.getResources().getDrawable(R
                    .drawable.button_style));
        } else {
            activity.loginButton.setEnabled(false);
            activity.loginButton.setBackgroundDrawable(activity.getResources().getDrawable(R
                    .drawable.button_grey_style));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
