/*
 * Wraps one GetOrderBeanReturn.BaodouEntity so it can be shown as a row of a multi-type list, with
 * the row type stored beside it.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaoDouRecordData implements MultiItemEntity{
    private GetOrderBeanReturn.BaodouEntity entity;

    public GetOrderBeanReturn.BaodouEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Defaults to 0. Set it before the adapter reads getItemType if another row type is wanted.
     */
    private int itemType;

    public void setEntity(GetOrderBeanReturn.BaodouEntity entity) {
        this.entity = entity;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
