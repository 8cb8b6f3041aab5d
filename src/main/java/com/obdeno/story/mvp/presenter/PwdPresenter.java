package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.SetPwdParam;
import com.obdeno.story.mvp.m.apimodel.bean.SetPwdReturn;
import com.obdeno.story.mvp.v.SetPwdView;

/**
 * Sets the password (the entry and its confirmation); the view hears only of success, a failure
 * is shown as a toast.
 */
public class PwdPresenter {
    private final SetPwdView view;

    public PwdPresenter(SetPwdView view) {
        this.view = view;
    }

    public void setPassword(String pwd, String confirmPwd) {
        SetPwdParam param = new SetPwdParam();
        param.setPwd1(new StringParam(pwd));
        param.setPwd2(new StringParam(confirmPwd));
        ApiReqModel.passport_user_setPwd(view, param, new ApiCallback<SetPwdReturn>() {
            @Override
            public void success(SetPwdReturn result) {
                view.onPasswordSet();
            }
        });
    }
}
