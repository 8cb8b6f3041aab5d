package com.obdeno.story.mvp.v;

import android.widget.CompoundButton;

/**
 * A switch of NoticeSettingAdapter was flipped: viewId is the row's switch id, position its row.
 */
public interface NoticeSwitchListener {
    void onSwitchChanged(int viewId, int postion, CompoundButton buttonView, boolean isChecked);
}
