/*
 * Carries an integer Total and a CouponBean list on top of the inherited APIReturn fields, through
 * plain getters and setters.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class GetMyCouponReturn extends APIReturn {

    private int Total;
    /**
     * Stays null until setList is called, so getList can return null.
     */
    private java.util.List<CouponBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public java.util.List<CouponBean> getList() {
        return List;
    }

    public void setList(java.util.List<CouponBean> List) {
        this.List = List;
    }

}
