/*
 * Collects a user's feedback text and sends it through FeedbackPresenter, using the toolbar's
 * right-hand text as the send button. initToolbar needs feedbackInput to be bound first. It
 * creates the presenter, focuses the input, tints the send text orange while text is present, and
 * checks the text on click. The presenter reports success through onFeedbackSent, which hides the
 * keyboard and closes the screen.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdeno.common.util.MessageUtil;
import com.obdeno.story.mvp.presenter.FeedbackPresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

public class FeedBackActivity extends BaseActivity implements FeedbackView {

    FeedbackPresenter presenter;

    EditText feedbackInput;
    String   feedbackText;

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(EditText editText) {
        // 获取InputMethodManager
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the edit text.
        View view = editText;
        // 隐藏键盘
        inputMethodManager.hideSoftInputFromWindow
                (view.getWindowToken(), 0);
    }

    public void initToolbar() {
        presenter = new FeedbackPresenter(this);
        setTitle(R.string.feedBack);
        setRightTitle("发送", getResources().getColor(R.color.common_black));
        // Focus is requested so the user can start typing at once.
        feedbackInput.setFocusable(true);
        feedbackInput.setFocusableInTouchMode(true);
        feedbackInput.requestFocus();
        feedbackInput.findFocus();

        feedbackInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The colour follows the raw length, so text of only spaces turns it orange; the
                // click handler trims first and then asks for content.
                if (editable.toString().length() > 0) {
                    getmRightText().setTextColor(getResources().getColor(R
                            .color.common_orange_dark));
                } else {
                    getmRightText().setTextColor(getResources().getColor(R
                            .color.common_black));
                }
            }

        });

        this.getmRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text is trimmed, then checked in order: empty shows a prompt, more than 2000
                // characters shows a limit message, and anything else is submitted.
                feedbackText = feedbackInput.getText().toString().trim();
                if (feedbackText.isEmpty()) {
                    MessageUtil.showMessage("请输入反馈内容");
                }else if (feedbackText.length() > 2000) {
                    MessageUtil.showMessage("输入内容超过2000字符");
                } else{
                    presenter.submitFeedback(feedbackText);
                }
            }
        });
    }

    @Override
    public void onFeedbackSent() {
        // The keyboard is hidden before finish so it does not stay open over the next screen.
        hideKeyboard(feedbackInput);
        finish();
    }

}
