/*
 * Row model for a payment options list, holding either one PayConfig or a whole list of them, plus
 * a view type and selection state. isSelect starts as false and selectProductId as an empty
 * string, so a new row reads as unselected with no product chosen.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.MyWalletReturn.PayConfig;

import java.util.List;

public class PayConfigData implements MultiItemEntity {
    private int itemType;
    private PayConfig payConfig;
    /**
     * Null until set, and kept separately from payConfig.
     */
    private List<PayConfig> payConfigList;
    /**
     * A boxed Boolean, so setSelect(null) is accepted and getSelect then returns null; a caller
     * that unboxes that result throws NullPointerException.
     */
    private Boolean isSelect = false;
    private String selectProductId = "";

    public int getItemType() {
        return this.itemType;
    }

    public PayConfig getPayConfig() {
        return this.payConfig;
    }

    public List<PayConfig> getPayConfigList() {
        return this.payConfigList;
    }

    public Boolean getSelect() {
        return this.isSelect;
    }

    public String getSelectProductId() {
        return this.selectProductId;
    }

    public void setItemType(int i) {
        this.itemType = i;
    }

    public void setPayConfig(PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    public void setPayConfigList(List<PayConfig> list) {
        this.payConfigList = list;
    }

    public void setSelect(Boolean bool) {
        this.isSelect = bool;
    }

    public void setSelectProductId(String str) {
        this.selectProductId = str;
    }
}
