/*
 * Lets the user set or change a password. The launch extra picks the mode: 1 gives the change
 * title and success text, and any other value gives the set ones. Tapping the toolbar's right text
 * checks both fields and then passes them, trimmed, to the presenter. onPasswordSet detaches that
 * click, marks the session's password state and closes the screen a second later.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.obdeno.common.util.MessageUtil;
import com.obdeno.story.mvp.presenter.PwdPresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, SetPwdView {

    EditText pwdEdit;
    EditText confirmEdit;
    View hintLayout;
    PwdPresenter presenter;
    /**
     * Read from the is_set_pwd extra in initToolbar; it stays 0 when the extra is missing.
     */
    int setPwdMode = 0;
    private String successMessage;

    public static void launch(Context context, int setPwdMode) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("is_set_pwd", setPwdMode);
        context.startActivity(intent);
    }

    public void initToolbar() {
        setPwdMode = getIntent().getIntExtra("is_set_pwd", 0);
        presenter = new PwdPresenter(this);
        if (setPwdMode == 1) {
            setTitle(getResources().getString(R.string.changePwd));
            successMessage = "\u4fee\u6539\u6210\u529f";
        } else {
            setTitle(getResources().getString(R.string.setPwd));
            successMessage = "\u8bbe\u7f6e\u6210\u529f";
        }
        setRightTitle(getString(R.string.save));
        getmRightText().setTextColor(getResources().getColor(R.color.colorAccent));
        getmRightText().setOnClickListener(this);
    }

    @Override
    public void onPasswordSet() {
        // Detaching the click handler stops a second submit during the one-second wait before
        // finishing.
        getmRightText().setOnClickListener(null);
        MessageUtil.showToast(successMessage);
        UserSession.setPasswordState(1);
        new Handler().postDelayed(new FinishRunnable(this), 1000L);
    }

    @Override
    public void onClick(View v) {
        // The empty checks use the untrimmed text, while the comparison and the values sent are
        // trimmed. For example, " ab" and "ab " match and both are sent as "ab".
        if (pwdEdit.getText().toString().isEmpty()) {
            MessageUtil.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else if (confirmEdit.getText().toString().isEmpty()) {
            MessageUtil.showToast("\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!confirmEdit.getText().toString().trim().equals(pwdEdit.getText().toString().trim())) {
            MessageUtil.showToast("2\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
        } else
            presenter.setPassword(pwdEdit.getText().toString().trim(), confirmEdit.getText().toString().trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pwd_activity);
        hintLayout = findViewById(R.id.rl_set_pwd_hint);
        pwdEdit = (EditText) findViewById(R.id.etSetPwd);
        confirmEdit = (EditText) findViewById(R.id.etCommitPwd);
        // The EditText lookups come first, before initToolbar wires the save click whose handler
        // reads them.
        initToolbar();
    }
}
