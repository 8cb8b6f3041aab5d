/*
 * Holds one spending or earning record as a row in a multi-type list. The adapter reads
 * getItemType to choose how the row is shown. The other getters and setters carry plain values,
 * with no checks and no derived state. The Strings start as null, the ints at 0 and the retweet
 * flag at false until a setter runs.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 支出记录/收获记录
 */
public class TradingRecordData implements MultiItemEntity{

    private int OrderId;
    private String RealPrice;
    private int GoodsId;
    private int Type;
    private String recordName;
    private String recordTime;
    private String recordNum;
    private boolean isRetweet;

    public int getGoodsId() {
        return GoodsId;
    }

    /**
     * Stays 0 unless setItemType is called, so every record uses view type 0 by default.
     */
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getOrderId() {
        return OrderId;
    }

    public String getRealPrice() {
        return RealPrice;
    }

    public String getRecordName() {
        return recordName;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getType() {
        return Type;
    }

    public boolean isRetweet() {
        return isRetweet;
    }

    public void setGoodsId(int goodsId) {
        GoodsId = goodsId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public void setRealPrice(String realPrice) {
        RealPrice = realPrice;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setRetweet(boolean retweet) {
        isRetweet = retweet;
    }

    public void setType(int type) {
        Type = type;
    }

    @Override
    public String toString() {
        return "TradingRecord{" +
                "isRetweet=" + isRetweet +
                ", recordName='" + recordName + '\'' +
                ", recordTime='" + recordTime + '\'' +
                ", recordNum='" + recordNum + '\'' +
                '}';
    }
}
