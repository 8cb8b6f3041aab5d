/*
 * Serializable holder for an account entry made of a bind flag, a display string and an int type,
 * all read and written directly by plain getters and setters.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private int IsBind;
    private String Show;
    private int Type;

    public int getIsBind() {
        return IsBind;
    }

    public void setIsBind(int isBind) {
        IsBind = isBind;
    }

    public String getShow() {
        return Show;
    }

    public void setShow(String show) {
        Show = show;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
