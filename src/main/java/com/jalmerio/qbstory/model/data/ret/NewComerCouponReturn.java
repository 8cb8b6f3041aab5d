/*
 * Holds a response that extends APIReturn with a cover string, a coupon count and two lists: one
 * of CouponListBean entries with Id and Title, and one of TableListBean entries with CouponId and
 * Title. Accessors do no checks or copies; object fields start as null and CouponCount starts as
 * 0.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class NewComerCouponReturn extends APIReturn {
    private String Cover;
    /**
     * Set on its own; nothing here keeps it equal to the size of CouponList.
     */
    private int CouponCount;
    private List<CouponListBean> CouponList;
    private List<TableListBean> TableList;

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public int getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(int CouponCount) {
        this.CouponCount = CouponCount;
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it and can change it.
     */
    public List<CouponListBean> getCouponList() {
        return CouponList;
    }

    public void setCouponList(List<CouponListBean> CouponList) {
        this.CouponList = CouponList;
    }

    public List<TableListBean> getTableList() {
        return TableList;
    }

    public void setTableList(List<TableListBean> TableList) {
        this.TableList = TableList;
    }

    /**
     * Static nested, so entries can be built without an enclosing NewComerCouponReturn.
     */
    public static class CouponListBean {
        private String Id;
        private String Title;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }

    public static class TableListBean {
        /**
         * Nothing in this code checks that this value matches the Id of any CouponListBean in
         * CouponList.
         */
        private String CouponId;
        private String Title;

        public String getCouponId() {
            return CouponId;
        }

        public void setCouponId(String CouponId) {
            this.CouponId = CouponId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
