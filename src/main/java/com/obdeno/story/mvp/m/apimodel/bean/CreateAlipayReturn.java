/*
 * Extends APIReturn with a single String OrderStr, which is null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class CreateAlipayReturn extends APIReturn {
    private String OrderStr;

    public String getOrderStr() {
        return this.OrderStr;
    }

    public void setOrderStr(String str) {
        this.OrderStr = str;
    }
}
