/*
 * Wraps one bean-order entity from GetOrderBeanReturn as a row of a multi-type list. The adapter
 * picks the row's layout from getItemType and reads the order through getEntity.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;

/**
 * A bean-trade record row.
 */
public class OrderItem implements MultiItemEntity {
    /**
     * Stays 0 until setItemType is called, so a fresh row reports view type 0.
     */
    private int itemType;
    private GetOrderBeanReturn.BaodouEntity entity;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public GetOrderBeanReturn.BaodouEntity getEntity() {
        return entity;
    }

    public void setEntity(GetOrderBeanReturn.BaodouEntity entity) {
        this.entity = entity;
    }
}
