/*
 * One wallet transaction row: order and goods ids, a type code, a title, a price and a creation
 * time, plus the itemType the multi-type adapter reads to pick the layout. price and createTime
 * are kept as the strings that were set, so any formatting has to happen before setPrice and
 * setCreateTime.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A wallet record row.
 */
public class TradingRecordItem implements MultiItemEntity {
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;
    private int orderId;
    private int goodsId;
    /**
     * This is the record's own kind code, separate from itemType, which only selects the row
     * layout.
     */
    private int type;
    private String title;
    private String price;
    private String createTime;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
