/*
 * Models one content section of a multi-type list, made of three parts: a header (ItemInfoBean),
 * an optional body (ContentBean) holding story or album entries, and a Type string. The adapter
 * reads getItemType, which is 0 until setItemType is called. Type, the header and the body are
 * filled in through setters. The nested LableBean describes a label that a body may refer to.
 * Header strings start non-null and their setters reject null; the body and its label may be null
 * and need checks.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentData implements MultiItemEntity {

    /**
     * Created up front so getItemInfo never returns null on a fresh instance. setItemInfo replaces
     * the whole header; it does not merge fields.
     */
    @NotNull
    private ItemInfoBean ItemInfo = new ItemInfoBean();

    /**
     * A string section type, separate from the int item type that picks the row layout and from
     * ContentBean's int Type.
     */
    @NotNull
    private String Type = "";

    /**
     * Has no initializer, so a section whose type is never set reports item type 0 to the adapter.
     */
    private int _itemType;

    /**
     * Null until setData runs, so callers must check getData before reading the list or the
     * counts.
     */
    @Nullable
    private ContentBean Data;

    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    @NotNull
    public final ItemInfoBean getItemInfo() {
        return this.ItemInfo;
    }

    @Nullable
    public final ContentBean getData() {
        return this.Data;
    }


    public final void setItemType(int itemType) {
        this._itemType = itemType;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.Type = type;
    }

    public final void setItemInfo(@NotNull ContentData.ItemInfoBean itemInfo) {
        Intrinsics.checkParameterIsNotNull(itemInfo, "<set-?>");
        this.ItemInfo = itemInfo;
    }

    public final void setData(@Nullable ContentData.ContentBean data) {
        this.Data = data;
    }


    /**
     * Label record that a ContentBean can refer to. Its strings start empty and ItemCount starts
     * at 0. Its setters reject null strings.
     */
    public static final class LableBean {
        @NotNull
        private String Desc = "";

        @NotNull
        private String Icon = "";

        @NotNull
        private String Id = "";

        private int ItemCount;

        @NotNull
        private String LinkUrl = "";

        @NotNull
        private String More = "";

        @NotNull
        private String Name = "";

        @NotNull
        public final String getDesc() {
            return this.Desc;
        }

        @NotNull
        public final String getIcon() {
            return this.Icon;
        }

        @NotNull
        public final String getId() {
            return this.Id;
        }

        public final int getItemCount() {
            return this.ItemCount;
        }

        @NotNull
        public final String getLinkUrl() {
            return this.LinkUrl;
        }

        @NotNull
        public final String getMore() {
            return this.More;
        }

        @NotNull
        public final String getName() {
            return this.Name;
        }

        public final void setDesc(@NotNull String desc) {
            Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
            this.Desc = desc;
        }

        public final void setIcon(@NotNull String icon) {
            Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
            this.Icon = icon;
        }

        public final void setId(@NotNull String id) {
            Intrinsics.checkParameterIsNotNull(id, "<set-?>");
            this.Id = id;
        }

        public final void setItemCount(int itemCount) {
            this.ItemCount = itemCount;
        }

        public final void setLinkUrl(@NotNull String linkUrl) {
            Intrinsics.checkParameterIsNotNull(linkUrl, "<set-?>");
            this.LinkUrl = linkUrl;
        }

        public final void setMore(@NotNull String more) {
            Intrinsics.checkParameterIsNotNull(more, "<set-?>");
            this.More = more;
        }

        public final void setName(@NotNull String name) {
            Intrinsics.checkParameterIsNotNull(name, "<set-?>");
            this.Name = name;
        }
    }

    /**
     * Header of a section. Date, Icon, LabelId, MoreLink and Title start empty, and ItemCount
     * starts at 0.
     */
    public static final class ItemInfoBean {
        @NotNull
        private String Date = "";

        @NotNull
        private String Icon = "";

        private int ItemCount;

        @NotNull
        private String LabelId = "";

        @NotNull
        private String MoreLink = "";

        /**
         * The only header string with a non-empty default, so a header whose caption is never set
         * still returns one. setMoreTitle replaces it, even with an empty string.
         */
        @NotNull
        private String MoreTitle = "更多";

        @NotNull
        private String Title = "";

        @NotNull
        public final String getDate() {
            return this.Date;
        }

        @NotNull
        public final String getIcon() {
            return this.Icon;
        }

        public final int getItemCount() {
            return this.ItemCount;
        }

        @NotNull
        public final String getLabelId() {
            return this.LabelId;
        }

        @NotNull
        public final String getMoreLink() {
            return this.MoreLink;
        }

        @NotNull
        public final String getMoreTitle() {
            return this.MoreTitle;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        public final void setDate(@NotNull String date) {
            Intrinsics.checkParameterIsNotNull(date, "<set-?>");
            this.Date = date;
        }

        public final void setIcon(@NotNull String icon) {
            Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
            this.Icon = icon;
        }

        public final void setItemCount(int itemCount) {
            this.ItemCount = itemCount;
        }

        public final void setLabelId(@NotNull String labelId) {
            Intrinsics.checkParameterIsNotNull(labelId, "<set-?>");
            this.LabelId = labelId;
        }

        public final void setMoreLink(@NotNull String moreLink) {
            Intrinsics.checkParameterIsNotNull(moreLink, "<set-?>");
            this.MoreLink = moreLink;
        }

        public final void setMoreTitle(@NotNull String moreTitle) {
            Intrinsics.checkParameterIsNotNull(moreTitle, "<set-?>");
            this.MoreTitle = moreTitle;
        }

        public final void setTitle(@NotNull String title) {
            Intrinsics.checkParameterIsNotNull(title, "<set-?>");
            this.Title = title;
        }
    }

    /**
     * Section body: the entries plus several counts. Nothing here ties Count, Total or
     * CountPerLine to the list size. For example, a body holding 6 entries in List with Total 20
     * is accepted as is, so readers must take each value they need directly.
     */
    public static final class ContentBean {
        private int Count;

        /**
         * Stored as given, and 0 on a fresh instance; this class does no range check.
         */
        private int CountPerLine;

        @NotNull
        private String Link = "";

        /**
         * Optional, and may stay null even when List has entries.
         */
        @Nullable
        private LableBean Label;

        /**
         * Empty by default. setList keeps the given list itself, not a copy.
         */
        @NotNull
        private List<StoryOrAlbumBean> List = new ArrayList();

        private int Total;

        /**
         * An int body type, distinct from ContentData's String Type; it defaults to 0.
         */
        private int Type;

        public final int getCount() {
            return this.Count;
        }

        public final int getCountPerLine() {
            return this.CountPerLine;
        }

        @NotNull
        public final String getLink() {
            return this.Link;
        }

        @Nullable
        public final ContentData.LableBean getLabel() {
            return this.Label;
        }

        @NotNull
        public final List<StoryOrAlbumBean> getList() {
            return this.List;
        }

        public final int getTotal() {
            return this.Total;
        }

        public final int getType() {
            return this.Type;
        }

        public final void setCount(int count) {
            this.Count = count;
        }

        public final void setCountPerLine(int countPerLine) {
            this.CountPerLine = countPerLine;
        }

        public final void setLabel(@Nullable ContentData.LableBean label) {
            this.Label = label;
        }

        public final void setLink(@NotNull String link) {
            Intrinsics.checkParameterIsNotNull(link, "<set-?>");
            this.Link = link;
        }

        public final void setList(@NotNull List<StoryOrAlbumBean> list) {
            Intrinsics.checkParameterIsNotNull(list, "<set-?>");
            this.List = list;
        }

        public final void setTotal(int total) {
            this.Total = total;
        }

        public final void setType(int type) {
            this.Type = type;
        }
    }
}
