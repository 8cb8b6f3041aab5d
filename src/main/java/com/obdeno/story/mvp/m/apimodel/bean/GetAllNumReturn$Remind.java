package com.obdeno.story.mvp.m.apimodel.bean;

/**
 * Num is an int and reads 0 when the response leaves it unset.
 */
public class GetAllNumReturn$Remind {
    private int Num;

    public int getNum() {
        return this.Num;
    }

    public void setNum(int i) {
        this.Num = i;
    }
}
