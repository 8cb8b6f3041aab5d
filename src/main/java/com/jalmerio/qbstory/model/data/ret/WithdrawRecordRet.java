/*
 * One withdrawal record that is both an APIReturn and a MultiItemEntity, so the same object can be
 * a response and a row in a multi-type list. Status is an int, and the money, create time and
 * status name are non-null strings that start empty. Its item type comes from WalletRecordAdapter
 * when the object is created.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WithdrawRecordRet extends APIReturn implements MultiItemEntity {
    private int Status;
    @NotNull
    private String Money = "";
    @NotNull
    private String CreateTime = "";
    @NotNull
    private String StatusName = "";
    /**
     * Evaluated once per instance at construction; set_itemType can replace it afterwards.
     */
    private int _itemType = WalletRecordAdapter.Companion.getWithdrawType();

    @NotNull
    public final String getCreateTime() {
        return this.CreateTime;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getMoney() {
        return this.Money;
    }

    public final int getStatus() {
        return this.Status;
    }

    @NotNull
    public final String getStatusName() {
        return this.StatusName;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    /**
     * Like the other string setters here, fails at once on null, so getCreateTime, getMoney and
     * getStatusName never return null.
     */
    public final void setCreateTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.CreateTime = str;
    }

    public final void setMoney(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Money = str;
    }

    public final void setStatus(int i) {
        this.Status = i;
    }

    public final void setStatusName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.StatusName = str;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }
}
