/*
 * Abstract receiver for redeem code results: subclasses must implement handleResult for a URL and
 * message, and may override the list and single-code hooks, whose default bodies do nothing.
 */
package com.jalmerio.qbstory.view.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.RedeemCodeReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class RedeemCodeBase {
    public abstract void handleResult(@NotNull String url, @NotNull String msg);

    public void showCodeList(@NotNull List<MultiItemEntity> list, int totalPage){

    }

    public void showRedeemCode(@NotNull RedeemCodeReturn redeemCodeReturn){

    }
}
