/*
 * A text input with a clear button that appears while the field holds text and empties it on tap.
 * Unlike the phone field, it does no formatting or validation, and it hides the button with
 * INVISIBLE, so the button keeps its space and the field doesn't shift.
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

import com.jalmerio.story.R;

public class QbbValidatorEtPassWord extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView clearButton;

    public QbbValidatorEtPassWord(Context context) {
        super(context);
    }

    public QbbValidatorEtPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbbValidatorEtPassWord(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Created by a field initializer, so it already exists when onFinishInflate attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The length is checked after each change, and at zero the button hides.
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


    /**
     * Returns null until onFinishInflate has run.
     */
    public EditText getQbbValidatorEt() {
        return editText;
    }

    public void showClearButton() {
        clearButton.setVisibility(VISIBLE);
    }

    public void hideClearButton() {
        clearButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qbbValidatorDelIv:
                // Clearing fires the watcher, which hides the button.
                editText.getText().clear();
                break;
            default:
                break;
        }
    }
}
