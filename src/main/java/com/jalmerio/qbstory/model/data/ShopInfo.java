/*
 * An entry for a multi-type list, holding fourteen text fields plus OrderNo, an int IsBuy, a view
 * type and an optional nested ShopInfo. All of it is plain mutable state reached through getters
 * and setters. Every string starts non-null. Most start as "", but Money and ValidityTime start as
 * "0", so parsing either as a number on a fresh item gives 0. IsBuy starts at 1 and _ItemType at
 * 0, so a new item reports view type 0 until set_ItemType runs.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShopInfo implements  MultiItemEntity{

    @NotNull public final String getId() {
        return Id;
    }

    @NotNull public final String getTitle() {
        return Title;
    }

    /**
     * Kept as text with a "0" default; arithmetic on it needs a parse by the caller.
     */
    @NotNull public final String getMoney() {
        return Money;
    }

    @NotNull public final String getCover() {
        return Cover;
    }

    @NotNull public final String getValidityTime() {
        return ValidityTime;
    }

    @NotNull public final String getSort() {
        return Sort;
    }

    @NotNull public final String getType() {
        return Type;
    }

    @NotNull public final String getStatus() {
        return Status;
    }

    @NotNull public final String getStock() {
        return Stock;
    }

    @NotNull public final String getContent() {
        return Content;
    }

    /**
     * A string, unlike the int IsBuy, so any test of this flag compares text.
     */
    @NotNull public final String getIsHot() {
        return IsHot;
    }

    @NotNull public final String getFare() {
        return Fare;
    }

    @NotNull public final String getAlbumId() {
        return AlbumId;
    }

    @NotNull public final String getBuyNum() {
        return BuyNum;
    }

    public final void setId(@NotNull String id) {
        this.Id = id;
    }

    public final void setTitle(@NotNull String title) {
        this.Title = title;
    }

    public final void setMoney(@NotNull String money) {
        this.Money = money;
    }

    public final void setCover(@NotNull String cover) {
        this.Cover = cover;
    }

    public final void setValidityTime(@NotNull String validityTime) {
        this.ValidityTime = validityTime;
    }

    public final void setSort(@NotNull String sort) {
        this.Sort = sort;
    }

    public final void setType(@NotNull String type) {
        this.Type = type;
    }

    public final void setStatus(@NotNull String status) {
        this.Status = status;
    }

    public final void setStock(@NotNull String stock) {
        this.Stock = stock;
    }

    public final void setContent(@NotNull String content) {
        this.Content = content;
    }

    public final void setIsHot(@NotNull String isHot) {
        this.IsHot = isHot;
    }

    public final void setFare(@NotNull String fare) {
        this.Fare = fare;
    }

    public final void setAlbumId(@NotNull String albumId) {
        this.AlbumId = albumId;
    }

    public final void setBuyNum(@NotNull String buyNum) {
        this.BuyNum = buyNum;
    }

    @NotNull private String Id = "";
    @NotNull private String Title = "";
    /**
     * The "0" here and on ValidityTime differs from the "" of the other strings:
     * Integer.parseInt("0") gives 0, whereas parsing "" throws NumberFormatException.
     */
    @NotNull private String Money = "0";
    @NotNull private String Cover = "";
    @NotNull private String ValidityTime = "0";
    @NotNull private String Sort = "";
    @NotNull private String Type = "";
    @NotNull private String Status = "";
    @NotNull private String Stock = "";
    @NotNull private String Content = "";
    @NotNull private String IsHot = "";
    @NotNull private String Fare = "";
    @NotNull private String AlbumId = "";
    @NotNull private String BuyNum = "";

    public final int get_ItemType() {
        return _ItemType;
    }

    public final void set_ItemType(int itemType) {
        this._ItemType = itemType;
    }

    /**
     * The value behind both get_ItemType and getItemType; no constructor sets it, so it starts at
     * the int default 0.
     */
    private int _ItemType;
    @NotNull private String OrderNo = "";

    public final int getIsBuy() {
        return IsBuy;
    }

    public final void setIsBuy(int isBuy) {
        this.IsBuy = isBuy;
    }

    @NotNull
    public final String getOrderNo() {
        return OrderNo;
    }

    /**
     * Starts at 1, not 0, so an item whose IsBuy is never set reads as 1.
     */
    private int IsBuy = 1;

    public final void setOrderNo(@NotNull String orderNo) {
        this.OrderNo = orderNo;
    }

    @Override
    public int getItemType() {
        return _ItemType;
    }

    @Nullable
    public final ShopInfo getInfo() {
        return Info;
    }

    public final void setInfo(@Nullable ShopInfo info) {
        this.Info = info;
    }

    /**
     * An item of the same type nested inside this one; it is null unless set, so code that follows
     * Info links must stop at null.
     */
    @Nullable private ShopInfo Info;

}
