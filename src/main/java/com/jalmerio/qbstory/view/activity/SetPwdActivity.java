/*
 * Changes the user's password. onClick checks that both fields are filled and shows a toast for
 * the first empty one; otherwise it passes the trimmed old and new passwords to LoginPresenter.
 * Results come back through the LoadCallback methods: onLoadFailure shows the success text, marks
 * the password as set and closes the screen, while onLoadSuccess does nothing.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.presenter.LoginPresenter;
import com.jalmerio.story.R;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, LoadCallback {

    public static void start(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Password_Revise.value());
        Intent intent = new Intent(context, SetPwdActivity.class);
        context.startActivity(intent);
    }

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private TextView submitButton;
    private LoginPresenter presenter;

    @Override
    public void onClick(View v) {
        String msg = "";

        // The old password is checked first, so with both fields empty only 请输入原密码 is shown.
        if (oldPwdInput.getText().toString().isEmpty()) {
            msg = "请输入原密码";
        } else if (newPwdInput.getText().toString().isEmpty()) {
            msg = "新密码不能为空";
        } else {
            presenter.updatePassword(oldPwdInput.getText().toString().trim(), newPwdInput.getText().toString().trim());
            return;
        }

        ToastUtil.show(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        oldPwdInput = (EditText) findViewById(R.id.etSetPwd);
        newPwdInput = (EditText) findViewById(R.id.etCommitPwd);
        submitButton = (TextView) findViewById(R.id.tv_next);


        initViews();
    }

    public void initViews() {
        presenter = new LoginPresenter(this);
        setToolbarTitle(getResources().getString(R.string.changePwd));
        // successMessage is assigned only here, and onLoadFailure reads it, so initViews must run
        // before any presenter callback.
        successMessage = "修改成功";


        submitButton.setOnClickListener(this);

    }

    private String successMessage;

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {
        ToastUtil.show(successMessage);
        // Records the value 1 for the password flag before the screen closes.
        UserInfoModel.setIsSetPassword(1);
        finish();
    }
}
