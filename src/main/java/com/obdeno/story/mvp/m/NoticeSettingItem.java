/*
 * A mutable notification switch that holds the server's switch id, its title and its on state. It
 * reports a fixed item type, so all such rows share one layout.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A notification switch: its server id, title and state.
 */
public class NoticeSettingItem implements MultiItemEntity {
    private int switchId;
    private String title;
    private boolean checked;

    public int getSwitchId() {
        return switchId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        // Fixed at 0 and never stored, so no setter can change the layout of a switch row.
        return 0;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * checked is false until set, so a new row starts in the off state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
