/*
 * Uses one settings endpoint in two ways: a call with no parameters reads the stored switches for
 * display, and a call with a type and value saves one switch and then tells the view which switch
 * to flip. Both report failures through onSaveError, a failed read included.
 */
package com.obdeno.story.mvp.presenter;

import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingParam;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingReturn;
import com.obdeno.story.mvp.v.NoticeSettingView;

/**
 * Notice settings over Center/User/UpdateSetting, which answers the stored settings: sent with a
 * type and value it saves that one switch; sent with neither it only reads them.
 */
public class NoticeSettingPresenter {
    private final NoticeSettingView view;

    public NoticeSettingPresenter(NoticeSettingView view) {
        this.view = view;
    }

    public void loadSettings() {
        ApiReqModel.center_user_updateSetting(null, new UpdateSettingParam(), new ApiCallback<UpdateSettingReturn>() {
            @Override
            public void success(UpdateSettingReturn result) {
                // A null answer is replaced with an empty UpdateSettingReturn, so showSettings
                // never receives null.
                view.showSettings(result == null ? new UpdateSettingReturn() : result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onSaveError(code, msg);
            }
        });
    }

    /**
     * type is a Constant.MsgSetType value; val 1 turns the switch on, 0 off.
     */
    public void updateSetting(final String type, int val) {
        UpdateSettingParam param = new UpdateSettingParam();
        param.setType(new StringParam(type));
        // The int is concatenated into a string, so 1 is sent as "1" and 0 as "0".
        param.setVal(new StringParam("" + val));
        ApiReqModel.center_user_updateSetting(null, param, new ApiCallback<UpdateSettingReturn>() {
            @Override
            public void success(UpdateSettingReturn result) {
                // The reply is passed on only for the EnableNotice switch. The other four switches
                // get a toggle call with no data, so the view flips its own state. A type that
                // matches none of the five values gets no callback on success, and comparing the
                // constant first keeps a null type from throwing.
                if (Constant.MsgSetType.EnableNotice.value.equals(type)) {
                    view.applyEnableNotice(result);
                } else if (Constant.MsgSetType.CommentNotice.value.equals(type)) {
                    view.toggleComment();
                } else if (Constant.MsgSetType.PraiseNotice.value.equals(type)) {
                    view.togglePraise();
                } else if (Constant.MsgSetType.FollowNotice.value.equals(type)) {
                    view.toggleFollow();
                } else if (Constant.MsgSetType.AnchorUpdate.value.equals(type)) {
                    view.toggleAnchorUpdate();
                }
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onSaveError(code, msg);
            }
        });
    }
}
