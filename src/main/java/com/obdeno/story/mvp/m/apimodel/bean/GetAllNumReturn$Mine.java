package com.obdeno.story.mvp.m.apimodel.bean;

/**
 * Both counts are ints and read 0 when the response leaves them unset.
 */
public class GetAllNumReturn$Mine {
    private int IsNew;
    private int Num;

    public int getIsNew() {
        return this.IsNew;
    }

    public int getNum() {
        return this.Num;
    }

    public void setIsNew(int i) {
        this.IsNew = i;
    }

    public void setNum(int i) {
        this.Num = i;
    }
}
