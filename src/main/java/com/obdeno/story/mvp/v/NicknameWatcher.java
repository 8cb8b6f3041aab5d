/*
 * Keeps the nickname screen's controls in step with the text field after each edit. It writes
 * straight to the activity's package-private view fields, so it is attached in initToolbar, after
 * SetMyInfoActivity_ has bound those fields.
 */
package com.obdeno.story.mvp.v;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.jalmerio.story.R;

class NicknameWatcher implements TextWatcher {

    private final SetMyInfoActivity activity;

    NicknameWatcher(final SetMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means a nickname of only spaces counts as empty, which matches the trim
        // that clickFinish applies on submit.
        if (TextUtils.isEmpty(s.toString().trim())) {
            activity.clearButton.setVisibility(View.GONE);
            activity.submitButton.setEnabled(false);
            activity.submitButton.setBackgroundResource(R.drawable.button_grey_style);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.submitButton.setEnabled(true);
            activity.submitButton.setBackgroundResource(R.drawable.button_style);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
