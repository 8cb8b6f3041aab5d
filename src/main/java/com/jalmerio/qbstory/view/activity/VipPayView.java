/*
 * Callbacks for a VIP purchase screen. It receives the VIP list as adapter items with the
 * VipReturn and a position, the VIP status or detail from a query, and a created order. The
 * payment outcome arrives with price, success flag, tip, number, jopdetail and the isAlipay flag,
 * alongside loading toggles and errors or failures as title and message.
 */
package com.jalmerio.qbstory.view.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.QueryVipReturn;
import com.jalmerio.qbstory.model.data.ret.VipReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface VipPayView {

        public void showLoading();

        public void showPayResult(float price,  boolean isSuccess, @NotNull String tip, @NotNull String number, @NotNull String jopdetail, boolean isAlipay);
        public void showVipList( @NotNull List<MultiItemEntity>itemEntityList, @NotNull VipReturn vip,int position);
        public void showVipStatus(@NotNull QueryVipReturn query);
        public void showError(@NotNull String title, @NotNull String msg);

        public void showVipDetail(@NotNull QueryVipReturn query);
        void hideLoading();
        void showCreateOrder(@NotNull CreateReturn vip);

        void showFailure(@NotNull String title, @NotNull String msg);
}
