/*
 * Models one section of an anchor list: the anchor entries, an optional label and a type string,
 * shown as a row of a multi-type adapter through getItemType. The item type is kept as a boxed
 * Integer, so it can be null. It starts as the anchor title type from IndexAdapter2, and
 * getItemType unboxes it, throwing a null pointer exception if a caller has set it to null. The
 * setters for the list and the type string reject null; the label and item type setters accept it.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.IndexAdapter2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Description:  主播列表接口
 */
public final class AnchorListData implements MultiItemEntity {

    /**
     * Starts as an empty list. setData stores the given list itself, so later changes made to that
     * list show here.
     */
    @NotNull
    private List<AnchorInfo> Data = new ArrayList();

    /**
     * Evaluated at construction, so each new instance gets the anchor title type unless
     * setItemType overrides it.
     */
    @Nullable
    private Integer itemType = IndexAdapter2.Companion.getTypeAnchorTitleV();

    @Nullable
    private LableBean Label;

    @NotNull
    private String Type = "";

    @Override
    public int getItemType() {
        // Copied into a local so the null check and the unboxing below read the same value.
        Integer itemType = this.itemType;
        if (itemType == null) {
            // throwNpe does not return, so the cast below runs only with a non-null value.
            Intrinsics.throwNpe();
        }

        return ((Number)itemType).intValue();
    }

    @NotNull
    public final List<AnchorInfo> getData() {
        return this.Data;
    }

    /**
     * Unlike getItemType, this returns the raw boxed value, which may be null.
     */
    @Nullable
    public final Integer getItemType_2() {
        return this.itemType;
    }

    @Nullable
    public final LableBean getLabel() {
        return this.Label;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setData(@NotNull List<AnchorInfo> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.Data = data;
    }

    public final void setItemType(@Nullable Integer itemType) {
        this.itemType = itemType;
    }

    public final void setLabel(@Nullable LableBean label) {
        this.Label = label;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.Type = type;
    }

    /**
     * Label block of the section. All five strings start empty rather than null, and every setter
     * rejects null before assigning, so values set through this class stay non-null.
     */
    public static final class LableBean {
        @NotNull
        private String Desc = "";

        @NotNull
        private String Id = "";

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
        public final String getId() {
            return this.Id;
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

        public final void setId(@NotNull String id) {
            Intrinsics.checkParameterIsNotNull(id, "<set-?>");
            this.Id = id;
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
}
