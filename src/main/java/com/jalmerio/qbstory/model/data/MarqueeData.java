/*
 * Holds a marquee row for a multi-type list: a type string plus a DataInfo holding a total and a
 * list of MarQueeBean entries. The constructor fills in every reference field, so getType and
 * getData return non-null until a setter passes null.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.jalmerio.qbstory.view.adapter.IndexAdapter3;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MarqueeData implements MultiItemEntity {

    private int _itemType;

    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    /**
     * The item type is set at construction to IndexAdapter3's marquee type, but set_itemType can
     * still replace it.
     */
    public MarqueeData() {
        this._itemType = IndexAdapter3.ItemTypes.getMarqueeType();
        this.Type = "";
        this.Data = new DataInfo();
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setType(@NotNull String type) {
        this.Type = type;
    }

    @NotNull
    public final DataInfo getData() {
        return this.Data;
    }

    public final void setData(@NotNull DataInfo data) {
        this.Data = data;
    }

    /**
     * Type and Data are declared after the constructor. Java runs no initializers for them, so the
     * constructor is where they first get values.
     */
    @NotNull
    private String Type;
    @NotNull
    private DataInfo Data;

    /**
     * A static nested class, so it can be created without a MarqueeData.
     */
    public static final class DataInfo {

        /**
         * Total is kept separately from List. Nothing here keeps it equal to List.size(), so the
         * two can differ.
         */
        private int Total;
        @NotNull
        private List<MarQueeBean> List;

        public DataInfo() {
            this.List = new ArrayList<>();
        }

        public final int getTotal() {
            return this.Total;
        }

        public final void setTotal(int total) {
            this.Total = total;
        }

        @NotNull
        public final List<MarQueeBean> getList() {
            return this.List;
        }

        public final void setList(@NotNull List<MarQueeBean> list) {
            this.List = list;
        }
    }
}
