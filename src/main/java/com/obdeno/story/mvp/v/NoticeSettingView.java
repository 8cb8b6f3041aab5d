package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingReturn;

/**
 * What NoticeSettingPresenter reports to the notice settings screen (NewMsgSetActivity): the
 * stored settings, the outcome of one saved switch, or a failed request.
 */
public interface NoticeSettingView {
    void showSettings(UpdateSettingReturn updateSettingReturn);

    void applyEnableNotice(UpdateSettingReturn updateSettingReturn);

    void toggleComment();

    void togglePraise();

    void toggleFollow();

    void toggleAnchorUpdate();

    void onSaveError(String code, String msg);
}
