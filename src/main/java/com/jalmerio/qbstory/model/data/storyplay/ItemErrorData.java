/*
 * List entry with a message, button text and integer type, reporting fixed view type 6.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemErrorData implements MultiItemEntity {

    /**
     * A value the type field can take; type defaults to 0, so an entry counts as RELOAD unless
     * setType changes it.
     */
    public static final int RELOAD = 0;
    private String msg;
    private String buttonTxt;
    private int type;

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    @Override
    public int getItemType() {
        return 6;
    }
}
