/*
 * A phone-number input with a clear button. Every text change reformats the text through
 * PhoneUtil.formatPhone, warns by toast once the text reaches 11 characters without passing
 * PhoneUtil.isPhoneNumber, and shows the clear button only while there is text. The layout must
 * contain the qbbValidatorEt and qbbValidatorDelIv views, which are looked up in onFinishInflate,
 * and setText and the button methods need that step to have run.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.util.PhoneUtil;
import com.jalmerio.story.R;

public class QbbValidatorEt extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView clearButton;

    public QbbValidatorEt(Context context) {
        super(context);
    }

    public QbbValidatorEt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbbValidatorEt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editText = (EditText) findViewById(R.id.qbbValidatorEt);
        clearButton = (ImageView) findViewById(R.id.qbbValidatorDelIv);
        clearButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        hideClearButton();
    }


    /**
     * Assigned by a field initializer, so it already exists when onFinishInflate attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String temp = editText.getText().toString();
            String proper = PhoneUtil.formatPhone(temp);

            // setText re-enters this watcher with the formatted text; the nested call changes
            // nothing further once the text equals its formatted form, and the cursor is then
            // moved to the end.
            if (!temp.equals(proper)) {
                editText.setText(proper);
                editText.setSelection(editText.getText().length());
            }

            // The 11-character check counts the text as formatted, including anything formatPhone
            // added, and the toast repeats on each change while the number stays invalid.
            if (getQbbValidatorEt().getText().toString().length() >= 11
                    && !PhoneUtil.isPhoneNumber(String.valueOf(editText.getText()).trim())){
                ToastUtil.show("手机号不正确！");
            }

            if (editText.getText().toString().length() >= 1) {
                showClearButton();
            } else {
                hideClearButton();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getQbbValidatorEt() {
        return editText;
    }

    public void showClearButton() {
        clearButton.setVisibility(VISIBLE);
    }

    public void hideClearButton() {
        clearButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qbbValidatorDelIv:
                // Clearing the text fires the watcher, which hides the button again.
                editText.getText().clear();
                break;
            default:
                break;
        }
    }
}
