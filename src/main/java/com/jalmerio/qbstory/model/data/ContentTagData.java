/*
 * Models a tag section of a multi-type list in the same shape as ContentData: a header
 * ItemInfoBean, an optional ContentBean body and a Type string. getItemType returns whatever
 * setItemType stored. The body holds TagInfo entries and a Total instead of story or album
 * entries, and the header has no Date field. The header and Type start non-null and their setters
 * reject null; the body stays null until setData.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * details: 标签模板数据类
 */
public final class ContentTagData implements MultiItemEntity {

    /**
     * Has no initializer, so the item type is 0 until setItemType runs.
     */
    private int _itemType;

    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    @NotNull
    public final ContentTagData.ItemInfoBean getItemInfo() {
        return this.ItemInfo;
    }

    @Nullable
    public final ContentTagData.ContentBean getData() {
        return this.Data;
    }


    public final void setItemType(int itemType) {
        this._itemType = itemType;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.Type = type;
    }

    public final void setItemInfo(@NotNull ContentTagData.ItemInfoBean itemInfo) {
        Intrinsics.checkParameterIsNotNull(itemInfo, "<set-?>");
        this.ItemInfo = itemInfo;
    }

    public final void setData(@Nullable ContentTagData.ContentBean data) {
        this.Data = data;
    }

    /**
     * These fields come after the methods but are still initialised at construction, so getType
     * and getItemInfo return non-null values on a new instance.
     */
    @NotNull
    private String Type = "";

    @NotNull
    private ContentTagData.ItemInfoBean ItemInfo = new ContentTagData.ItemInfoBean();

    /**
     * Null until setData runs, so getData callers must check it before reading the tag list.
     */
    @Nullable
    private ContentTagData.ContentBean Data;

    /**
     * Total is stored apart from the list and may differ from List.size(); for example, 8 loaded
     * tags with a Total of 30 is accepted. setList keeps the given list itself.
     */
    public static final class ContentBean {
        private int Total;

        @NotNull
        private List<TagInfo> List = new ArrayList();

        public final int getTotal() {
            return this.Total;
        }

        @NotNull
        public final List<TagInfo> getList() {
            return this.List;
        }

        public final void setTotal(int total) {
            this.Total = total;
        }

        public final void setList(@NotNull List<TagInfo> list) {
            Intrinsics.checkParameterIsNotNull(list, "<set-?>");
            this.List = list;
        }
    }

    /**
     * Header of the tag section. LabelId, Title, Icon and MoreLink start empty, and ItemCount
     * starts at 0.
     */
    public static final class ItemInfoBean {
        private int ItemCount;

        @NotNull
        private String LabelId = "";

        @NotNull
        private String Title = "";

        @NotNull
        private String Icon = "";

        /**
         * Starts with a non-empty default caption, unlike the other header strings, which start
         * empty.
         */
        @NotNull
        private String MoreTitle = "更多";

        @NotNull
        private String MoreLink = "";

        public final int getItemCount() {
            return this.ItemCount;
        }

        @NotNull
        public final String getLabelId() {
            return this.LabelId;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        @NotNull
        public final String getIcon() {
            return this.Icon;
        }

        @NotNull
        public final String getMoreTitle() {
            return this.MoreTitle;
        }

        @NotNull
        public final String getMoreLink() {
            return this.MoreLink;
        }

        public final void setItemCount(int itemCount) {
            this.ItemCount = itemCount;
        }

        public final void setLabelId(@NotNull String labelId) {
            Intrinsics.checkParameterIsNotNull(labelId, "<set-?>");
            this.LabelId = labelId;
        }

        public final void setTitle(@NotNull String title) {
            Intrinsics.checkParameterIsNotNull(title, "<set-?>");
            this.Title = title;
        }

        public final void setIcon(@NotNull String icon) {
            Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
            this.Icon = icon;
        }

        public final void setMoreTitle(@NotNull String moreTitle) {
            Intrinsics.checkParameterIsNotNull(moreTitle, "<set-?>");
            this.MoreTitle = moreTitle;
        }

        public final void setMoreLink(@NotNull String moreLink) {
            Intrinsics.checkParameterIsNotNull(moreLink, "<set-?>");
            this.MoreLink = moreLink;
        }
    }
}
