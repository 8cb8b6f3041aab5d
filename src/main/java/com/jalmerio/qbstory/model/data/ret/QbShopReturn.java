/*
 * Holds a two-level shop listing on APIReturn: a Points string, a Total, and a List of
 * ShopListInfo groups, each carrying its own Name, Type, Total and List of ShopInfo entries. Both
 * lists start empty and their setters reject null, so the getters return a list that can be
 * iterated without a null check.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.ShopInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QbShopReturn extends APIReturn {
    /**
     * Stored as given; nothing here keeps it equal to the size of List.
     */
    private int Total;
    @NotNull
    private String Points = "";
    @NotNull
    private List<ShopListInfo> List = (List) new ArrayList();

    /**
     * Not static, so each ShopListInfo is tied to an enclosing QbShopReturn and can only be
     * created through one, as in outer.new ShopListInfo().
     */
    public final class ShopListInfo implements MultiItemEntity {
        /**
         * This is what getItemType reports for MultiItemEntity. It stays 0 until setItemType is called.
         */
        private int ItemType;
        private int Total;
        /**
         * Type and ItemType are separate ints; changing Type does not change what getItemType
         * reports.
         */
        private int Type;
        @NotNull
        private String Name = "";
        @NotNull
        private List<ShopInfo> List = (List) new ArrayList();

        @Override
        public int getItemType() {
            return this.ItemType;
        }

        @NotNull
        public final List<ShopInfo> getList() {
            return this.List;
        }

        @NotNull
        public final String getName() {
            return this.Name;
        }

        public final int getTotal() {
            return this.Total;
        }

        public final int getType() {
            return this.Type;
        }

        public final void setItemType(int i) {
            this.ItemType = i;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show here.
         */
        public final void setList(@NotNull List<ShopInfo> list) {
            Intrinsics.checkParameterIsNotNull(list, "<set-?>");
            this.List = list;
        }

        public final void setName(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.Name = str;
        }

        public final void setTotal(int i) {
            this.Total = i;
        }

        public final void setType(int i) {
            this.Type = i;
        }
    }

    @NotNull
    public final List<ShopListInfo> getList() {
        return this.List;
    }

    @NotNull
    public final String getPoints() {
        return this.Points;
    }

    public final int getTotal() {
        return this.Total;
    }

    public final void setList(@NotNull List<ShopListInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.List = list;
    }

    public final void setPoints(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Points = str;
    }

    public final void setTotal(int i) {
        this.Total = i;
    }
}
