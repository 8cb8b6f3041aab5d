/*
 * Carries nine string fields on top of APIReturn: GoodsName, GroupId, OrderAmt, PayRemainingTime,
 * PaymentState and four RedPack fields. Each field has one getter and one setter that read or
 * replace it with no check or conversion. Every field starts as an empty string rather than null,
 * so the @NotNull getters hold on a fresh instance as long as no setter is handed null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class QueryVipReturn extends APIReturn {

    @NotNull public final String getGoodsName() {
        return GoodsName;
    }

    @NotNull public final String getGroupId() {
        return GroupId;
    }

    /**
     * Kept as text, so a caller that needs a number must parse it and cope with the empty default.
     */
    @NotNull public final String getOrderAmt() {
        return OrderAmt;
    }

    /**
     * Also text rather than a number; any countdown built on it has to parse it first and handle
     * "".
     */
    @NotNull public final String getPayRemainingTime() {
        return PayRemainingTime;
    }

    @NotNull public final String getPaymentState() {
        return PaymentState;
    }

    @NotNull public final String getRedPack() {
        return RedPack;
    }

    @NotNull public final String getRedPackId() {
        return RedPackId;
    }

    @NotNull public final String getRedPackNum() {
        return RedPackNum;
    }

    @NotNull public final String getRedPackPage() {
        return RedPackPage;
    }

    public final void setGoodsName(@NotNull String goodsName) {
        this.GoodsName = goodsName;
    }

    public final void setGroupId(@NotNull String groupId) {
        this.GroupId = groupId;
    }

    public final void setOrderAmt(@NotNull String orderAmt) {
        this.OrderAmt = orderAmt;
    }

    public final void setPayRemainingTime(@NotNull String payRemainingTime) {
        this.PayRemainingTime = payRemainingTime;
    }

    public final void setPaymentState(@NotNull String paymentState) {
        this.PaymentState = paymentState;
    }

    public final void setRedPack(@NotNull String redPack) {
        this.RedPack = redPack;
    }

    public final void setRedPackId(@NotNull String redPackId) {
        this.RedPackId = redPackId;
    }

    public final void setRedPackNum(@NotNull String redPackNum) {
        this.RedPackNum = redPackNum;
    }

    public final void setRedPackPage(@NotNull String redPackPage) {
        this.RedPackPage = redPackPage;
    }

    @NotNull private String PaymentState = "";
    @NotNull private String GoodsName = "";
    @NotNull private String OrderAmt = "";
    @NotNull private String GroupId = "";
    @NotNull private String RedPack = "";
    @NotNull private String RedPackId = "";
    @NotNull private String RedPackNum = "";
    @NotNull private String RedPackPage = "";
    @NotNull private String PayRemainingTime = "";
}
