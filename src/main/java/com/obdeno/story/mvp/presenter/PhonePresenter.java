package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.BindPhoneParam;
import com.obdeno.story.mvp.m.apimodel.bean.SendMobileCodeParam;
import com.obdeno.story.mvp.v.BindPhoneView;

/**
 * Binds a phone number to the signed-in account: sends a bind code (Passport/User/sendMobileCode,
 * type 7, as the bind-phone login screens do) and binds the number with it
 * (Passport/Connect/bindMobile, the code checked with the type it was sent with).
 */
public class PhonePresenter {
    private static final String CODE_TYPE_BIND = "7";

    private final BindPhoneView view;

    public PhonePresenter(BindPhoneView view) {
        this.view = view;
    }

    public void sendCode(String phone) {
        SendMobileCodeParam param = new SendMobileCodeParam();
        param.setMobile(new StringParam(phone));
        param.setType(new StringParam(CODE_TYPE_BIND));
        ApiReqModel.passport_user_sendMobileCode(view, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onCodeSent();
            }
        });
    }

    public void bindPhone(String code, String phone) {
        BindPhoneParam param = new BindPhoneParam();
        param.setApiService("Passport/Connect/bindMobile");
        param.setMobile(new StringParam(phone));
        param.setCode(new StringParam(code));
        param.setType(new StringParam(CODE_TYPE_BIND));
        ApiReqModel.passport_connect_bindMobile(view, param, new ApiCallback<Void>(false) {
            @Override
            public void success(Void result) {
                view.onBindSuccess();
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.showBindError(code, msg);
            }
        });
    }
}
