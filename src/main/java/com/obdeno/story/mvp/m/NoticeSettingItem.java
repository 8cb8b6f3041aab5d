package com.obdeno.story.mvp.m;


/**
 * A notification switch: its server id, title and state.
 */
public class NoticeSettingItem {
    private int switchId;
    private String title;
    private boolean checked;

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
