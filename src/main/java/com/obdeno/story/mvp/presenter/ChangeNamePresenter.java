package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.ModifyUserNickParam;
import com.obdeno.story.mvp.v.NameChangeView;

/**
 * Sends a new nickname (Center/User/modifyUserNick); the view hears only of success, a failure
 * is shown as a toast.
 */
public class ChangeNamePresenter {
    private final NameChangeView view;

    public ChangeNamePresenter(NameChangeView view) {
        this.view = view;
    }

    public void changeName(String name) {
        ModifyUserNickParam param = new ModifyUserNickParam();
        param.setName(new StringParam(name));
        ApiReqModel.center_user_modifyUserNick(view, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onNameChanged();
            }
        });
    }
}
