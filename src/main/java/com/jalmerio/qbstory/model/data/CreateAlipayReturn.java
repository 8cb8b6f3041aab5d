/*
 * Adds a single order string to the shared API response type, with a plain getter and setter.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class CreateAlipayReturn extends APIReturn{
    private String OrderStr; //	创建的本地订单ID(带 H 的那个)

    public String getOrderStr() {
        return OrderStr;
    }

    public void setOrderStr(String orderStr) {
        OrderStr = orderStr;
    }
}
