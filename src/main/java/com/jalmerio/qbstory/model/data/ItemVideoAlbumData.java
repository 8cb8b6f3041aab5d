/*
 * Describes one album as a row for a multi-type list adapter, and also implements JsonInterface.
 * getItemType ignores every field and returns 4, so all instances share one view type. By
 * contrast, the story and special rows store their type per instance. Prices and commission are
 * held as strings and counts and flags as ints, each with a direct pass-through accessor.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;

public class ItemVideoAlbumData implements MultiItemEntity, JsonInterface {
    private int AlbumId;
    private int AlbumItemTotal;
    private int Audit;
    /**
     * Commission is a String and CommissionRate is an int; nothing here derives one from the
     * other, so each must be set on its own.
     */
    private String Commission;
    private int CommissionRate;
    private String Cover;
    private int IsBuy;
    private int NeedInviteUserCount;
    /**
     * NonePrice and Price are separate strings that this class never parses or compares. Any
     * numeric use is up to the caller, who must handle null or non-numeric text.
     */
    private String NonePrice;
    private String Price;
    private String Recommend;
    private int StoryCount;
    private String Title;
    /**
     * Total, AlbumItemTotal and StoryCount are independent ints; no code here keeps them
     * consistent with one another.
     */
    private int Total;
    private int Type;

    public int getAlbumId() {
        return this.AlbumId;
    }

    public int getAlbumItemTotal() {
        return this.AlbumItemTotal;
    }

    public int getAudit() {
        return this.Audit;
    }

    public String getCommission() {
        return this.Commission;
    }

    public int getCommissionRate() {
        return this.CommissionRate;
    }

    public String getCover() {
        return this.Cover;
    }

    public int getIsBuy() {
        return this.IsBuy;
    }

    /**
     * Fixed at 4 for every instance. The number must stay in step with the view type that the
     * adapter code uses for these rows.
     */
    @Override
    public int getItemType() {
        return 4;
    }

    public int getNeedInviteUserCount() {
        return this.NeedInviteUserCount;
    }

    public String getNonePrice() {
        return this.NonePrice;
    }

    public String getPrice() {
        return this.Price;
    }

    public String getRecommend() {
        return this.Recommend;
    }

    public int getStoryCount() {
        return this.StoryCount;
    }

    public String getTitle() {
        return this.Title;
    }

    public int getTotal() {
        return this.Total;
    }

    public int getType() {
        return this.Type;
    }

    public void setAlbumId(int i) {
        this.AlbumId = i;
    }

    public void setAlbumItemTotal(int i) {
        this.AlbumItemTotal = i;
    }

    public void setAudit(int i) {
        this.Audit = i;
    }

    public void setCommission(String str) {
        this.Commission = str;
    }

    public void setCommissionRate(int i) {
        this.CommissionRate = i;
    }

    public void setCover(String str) {
        this.Cover = str;
    }

    public void setIsBuy(int i) {
        this.IsBuy = i;
    }

    public void setNeedInviteUserCount(int i) {
        this.NeedInviteUserCount = i;
    }

    public void setNonePrice(String str) {
        this.NonePrice = str;
    }

    public void setPrice(String str) {
        this.Price = str;
    }

    public void setRecommend(String str) {
        this.Recommend = str;
    }

    public void setStoryCount(int i) {
        this.StoryCount = i;
    }

    public void setTitle(String str) {
        this.Title = str;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    public void setType(int i) {
        this.Type = i;
    }
}
