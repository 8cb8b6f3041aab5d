/*
 * Response with two ints, MyCoin and Price. Both default to 0 when never set, so a real zero
 * cannot be told apart from a missing value.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class AddOrderReturn extends APIReturn {
    private int MyCoin;
    private int Price;

    public int getMyCoin() {
        return this.MyCoin;
    }

    public int getPrice() {
        return this.Price;
    }

    public void setMyCoin(int i) {
        this.MyCoin = i;
    }

    public void setPrice(int i) {
        this.Price = i;
    }
}
