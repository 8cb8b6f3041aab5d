/*
 * Wraps one top-up option from MyWalletReturn as a row of a multi-type list. The adapter picks the
 * layout from getItemType and reads the option through getPayConfig.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;

/**
 * A top-up choice row.
 */
public class PayConfigItem implements MultiItemEntity {
    /**
     * Stays 0 until setItemType is called, so a fresh row reports view type 0.
     */
    private int itemType;
    private MyWalletReturn.PayConfig payConfig;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MyWalletReturn.PayConfig getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(MyWalletReturn.PayConfig payConfig) {
        this.payConfig = payConfig;
    }
}
