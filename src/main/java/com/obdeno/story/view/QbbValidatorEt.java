/*
 * Phone-number input built from an inflated layout that holds an EditText and a delete icon.
 * onFinishInflate looks up both children and wires them, so the view works only when inflated from
 * XML with those child ids; until then its fields are null. Each text change reformats the number,
 * warns on an invalid number and toggles the delete icon, which clears the field when tapped.
 */
package com.obdeno.story.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.util.PhoneUtil;
import com.jalmerio.story.R;

public class QbbValidatorEt extends LinearLayout implements View.OnClickListener {
    EditText qbbValidatorEt;
    private ImageView qbbValidatorDelIv;


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText below fires this watcher again, with the formatted text, before it returns.
            String phone = qbbValidatorEt.getText().toString();
            String formatPhone = PhoneUtil.formatPhone(phone);
            if (!phone.equals(formatPhone)) {
                qbbValidatorEt.setText(formatPhone);
                // Places the cursor at the end of the reformatted number.
                qbbValidatorEt.setSelection(qbbValidatorEt.getText().length());
            }
            // The warning appears only once at least 11 characters are present, counted after
            // formatting. It repeats on every later change while the number stays invalid.
            if (getQbbValidatorEt().getText().toString().length() >= 11 && !PhoneUtil.isPhoneNumber(String.valueOf(qbbValidatorEt.getText()).trim())) {
                MessageUtil.show("手机号不正确！");
            }
            // The delete icon shows for any non-empty text and hides when the text is empty,
            // including after the icon's own clear.
            if (qbbValidatorEt.getText().toString().length() >= 1) {
                showDelIv();
            } else {
                hideDelIv();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public QbbValidatorEt(Context context) {
        super(context);


    }

    public void showDelIv() {
        qbbValidatorDelIv.setVisibility(VISIBLE);
    }

    public void hideDelIv() {
        qbbValidatorDelIv.setVisibility(GONE);
    }

    public QbbValidatorEt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbbValidatorEt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getQbbValidatorEt() {
        return qbbValidatorEt;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        qbbValidatorEt = (EditText) findViewById(R.id.qbbValidatorEt);
        qbbValidatorDelIv = (ImageView) findViewById(R.id.qbbValidatorDelIv);
        qbbValidatorDelIv.setOnClickListener(this);
        qbbValidatorEt.addTextChangedListener(textWatcher);
    }

    public void initPhone(String phone) {
        qbbValidatorEt.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qbbValidatorDelIv:
                // Clearing the Editable triggers the watcher, which then hides the delete icon.
                qbbValidatorEt.getText().clear();
                break;
        }
    }
}
