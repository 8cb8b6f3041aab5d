/*
 * Keeps the password screen's login button in step with its inputs. On any text change in the
 * phone or password field it enables the button with the normal style when both hold at least one
 * character; otherwise it disables the button and turns it grey.
 */
package com.obdeno.story.mvp.v;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalmerio.story.R;

class LoginByPasswordTextWatcher implements TextWatcher {
    final LoginByPasswordActivity activity;

    LoginByPasswordTextWatcher(LoginByPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int
            count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are re-read instead of using s, so the outcome is the same whichever field
        // changed. The lengths are untrimmed, so a single space counts as input, and checkInputs
        // rejects it on click.
        if (activity.phoneValidatorEt.getQbbValidatorEt().getText().toString().length() >= 1
                && activity.pwdEt.getText().toString().length() >= 1) {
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
