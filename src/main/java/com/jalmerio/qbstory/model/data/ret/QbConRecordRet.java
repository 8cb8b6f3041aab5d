/*
 * Holds one wallet or order record with product, price, address and payment fields, and can nest a
 * second record of the same type in Info. MultiItemEntity callers read its view type through
 * getItemType, which returns the same _itemType field as get_itemType, so set_itemType is the one
 * way to move a record to another layout. Nothing here fills Info or ties its fields to the outer
 * record.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.WxPayPackage;
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One wallet record row. It implements MultiItemEntity by reporting _itemType from getItemType. String fields
 * start as "" and their setters reject null. PrepayId, Type, Package and Info may be null, and
 * their setters accept null.
 */
public final class QbConRecordRet extends APIReturn implements MultiItemEntity {
    @NotNull
    private String Id = "";
    @NotNull
    private String AlbumId = "";
    @NotNull
    private String ProductId = "";
    @NotNull
    private String CreateTime = "";
    @NotNull
    private String ProductName = "";
    @NotNull
    private String ProductPrice = "";
    @NotNull
    private String ProductType = "";
    @NotNull
    private String Status = "";
    /**
     * Cover and ValidityTime are stored as given text; nothing here checks their format.
     */
    @NotNull
    private String Cover = "";
    @NotNull
    private String ValidityTime = "";
    /**
     * Money and ProductPrice are Strings, so arithmetic on them needs parsing; an unset one is "",
     * which Double.parseDouble rejects with NumberFormatException.
     */
    @NotNull
    private String Money = "";
    /**
     * OrderNo and Id are separate strings; nothing here links them or checks that either is
     * unique.
     */
    @NotNull
    private String OrderNo = "";
    @NotNull
    private String Mobile = "";
    /**
     * TrueName, Mobile, RegionStr and Street are independent address strings; none is required, so
     * each may stay "" while the others are set.
     */
    @NotNull
    private String TrueName = "";
    @NotNull
    private String RegionStr = "";
    @NotNull
    private String Street = "";
    @NotNull
    private String Remark = "";
    @Nullable
    private String PrepayId;
    /**
     * Type and ProductType are independent fields: setting one leaves the other unchanged, and
     * their unset states differ, null against "".
     */
    @Nullable
    private String Type;
    /**
     * Holds a WxPayPackage object rather than text, so getPackage hands back that same object, not
     * a copy.
     */
    @Nullable
    private WxPayPackage Package;
    /**
     * Each nested record has its own Info, so code walking the chain ends only at a null Info.
     */
    @Nullable
    private QbConRecordRet Info;
    /**
     * Evaluated once per instance at construction, so every record starts with the QbConDetailType
     * view type from WalletRecordAdapter.Companion.
     */
    private int _itemType = WalletRecordAdapter.Companion.getQbConDetailType();

    @NotNull
    public final String getAlbumId() {
        return this.AlbumId;
    }

    @NotNull
    public final String getCover() {
        return this.Cover;
    }

    @NotNull
    public final String getCreateTime() {
        return this.CreateTime;
    }

    @NotNull
    public final String getId() {
        return this.Id;
    }

    /**
     * Returns null until setInfo is given a record, so check the result before reading its fields.
     */
    @Nullable
    public final QbConRecordRet getInfo() {
        return this.Info;
    }

    /**
     * Reports _itemType, so a call to set_itemType changes what the MultiItemEntity interface sees.
     */
    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getMobile() {
        return this.Mobile;
    }

    @NotNull
    public final String getMoney() {
        return this.Money;
    }

    @NotNull
    public final String getOrderNo() {
        return this.OrderNo;
    }

    @Nullable
    public final WxPayPackage getPackage() {
        return this.Package;
    }

    @Nullable
    public final String getPrepayId() {
        return this.PrepayId;
    }

    @NotNull
    public final String getProductId() {
        return this.ProductId;
    }

    @NotNull
    public final String getProductName() {
        return this.ProductName;
    }

    @NotNull
    public final String getProductPrice() {
        return this.ProductPrice;
    }

    @NotNull
    public final String getProductType() {
        return this.ProductType;
    }

    @NotNull
    public final String getRegionStr() {
        return this.RegionStr;
    }

    @NotNull
    public final String getRemark() {
        return this.Remark;
    }

    @NotNull
    public final String getStatus() {
        return this.Status;
    }

    @NotNull
    public final String getStreet() {
        return this.Street;
    }

    @NotNull
    public final String getTrueName() {
        return this.TrueName;
    }

    @Nullable
    public final String getType() {
        return this.Type;
    }

    @NotNull
    public final String getValidityTime() {
        return this.ValidityTime;
    }

    /**
     * Returns the same field as getItemType; the two differ only in that this one is final and not
     * part of MultiItemEntity.
     */
    public final int get_itemType() {
        return this._itemType;
    }

    public final void setAlbumId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.AlbumId = str;
    }

    public final void setCover(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Cover = str;
    }

    public final void setCreateTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.CreateTime = str;
    }

    public final void setId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Id = str;
    }

    /**
     * Stores the given record by reference, so later changes made through its setters show through
     * getInfo.
     */
    public final void setInfo(@Nullable QbConRecordRet qbConRecordRet) {
        this.Info = qbConRecordRet;
    }

    public final void setMobile(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Mobile = str;
    }

    public final void setMoney(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Money = str;
    }

    public final void setOrderNo(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.OrderNo = str;
    }

    /**
     * No null check runs here, so passing null clears Package.
     */
    public final void setPackage(@Nullable WxPayPackage wxPayPackage) {
        this.Package = wxPayPackage;
    }

    public final void setPrepayId(@Nullable String str) {
        this.PrepayId = str;
    }

    public final void setProductId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ProductId = str;
    }

    public final void setProductName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ProductName = str;
    }

    public final void setProductPrice(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ProductPrice = str;
    }

    public final void setProductType(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ProductType = str;
    }

    public final void setRegionStr(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.RegionStr = str;
    }

    public final void setRemark(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Remark = str;
    }

    public final void setStatus(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Status = str;
    }

    public final void setStreet(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Street = str;
    }

    public final void setTrueName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.TrueName = str;
    }

    /**
     * Accepts null with no check, unlike setProductType, so it can return Type to its starting
     * null.
     */
    public final void setType(@Nullable String str) {
        this.Type = str;
    }

    public final void setValidityTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ValidityTime = str;
    }

    /**
     * Replaces the view type chosen at construction; for example, after set_itemType(2) both
     * getItemType and get_itemType return 2.
     */
    public final void set_itemType(int i) {
        this._itemType = i;
    }
}
