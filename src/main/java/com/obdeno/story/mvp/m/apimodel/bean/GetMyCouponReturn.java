/*
 * Coupon-list response: a page of CouponEntity records plus a Total, each record describing one
 * coupon by id, type, face value, region, status, title and a usage window.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetMyCouponReturn extends APIReturn {
    private List<CouponEntity> List;
    private int Total;

    /**
     * Static nested class, so it can be created without an enclosing GetMyCouponReturn, unlike
     * StoryListInfo in GetAlbumInfoReturn.
     */
    public static class CouponEntity {
        private int CouponId;
        private int CouponType;
        /**
         * FaceValue, CouponType and Status are raw ints; no unit or code table is defined here, so
         * their meaning lies with whatever code reads them.
         */
        private int FaceValue;
        private String Region;
        private int Status;
        private String Title;
        /**
         * The usage window is kept as two Strings with no parsing or ordering check, so an end
         * time earlier than the start is stored as given.
         */
        private String UseEndTime;
        private String UseStartTime;

        public int getCouponId() {
            return this.CouponId;
        }

        public int getCouponType() {
            return this.CouponType;
        }

        public int getFaceValue() {
            return this.FaceValue;
        }

        public String getRegion() {
            return this.Region;
        }

        public int getStatus() {
            return this.Status;
        }

        public String getTitle() {
            return this.Title;
        }

        public String getUseEndTime() {
            return this.UseEndTime;
        }

        public String getUseStartTime() {
            return this.UseStartTime;
        }

        public void setCouponId(int i) {
            this.CouponId = i;
        }

        public void setCouponType(int i) {
            this.CouponType = i;
        }

        public void setFaceValue(int i) {
            this.FaceValue = i;
        }

        public void setRegion(String str) {
            this.Region = str;
        }

        public void setStatus(int i) {
            this.Status = i;
        }

        public void setTitle(String str) {
            this.Title = str;
        }

        public void setUseEndTime(String str) {
            this.UseEndTime = str;
        }

        public void setUseStartTime(String str) {
            this.UseStartTime = str;
        }
    }

    public List<CouponEntity> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<CouponEntity> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
