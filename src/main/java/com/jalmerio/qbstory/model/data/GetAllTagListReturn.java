/*
 * Models a tag listing split into four nullable sections: Hot, Rec and Age, each an AllTagInfo of
 * TagInfo entries, and Author, an AllTagAuthorInfo of AnchorInfo entries. Each section carries a
 * Title, a More string, a per-line count and an item type, so a multi-item adapter can render
 * sections with different layouts. The two inner classes are not static, so every instance is tied
 * to an enclosing GetAllTagListReturn and can only be created through one. Their constructors
 * differ: the author section gets its item type from TagAdapter, the tag sections get their
 * per-line count.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.TagAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetAllTagListReturn extends APIReturn {

    /**
     * Any section can be null; read each getter result with a null check.
     */
    @Nullable
    private GetAllTagListReturn.AllTagInfo Hot;

    @Nullable
    private GetAllTagListReturn.AllTagInfo Rec;

    @Nullable
    private GetAllTagListReturn.AllTagInfo Age;

    @Nullable
    private GetAllTagListReturn.AllTagAuthorInfo Author;

    @Nullable
    public final GetAllTagListReturn.AllTagInfo getAge() {
        return this.Age;
    }

    public final void setAge(@Nullable GetAllTagListReturn.AllTagInfo info) {
        this.Age = info;
    }

    @Nullable
    public final GetAllTagListReturn.AllTagAuthorInfo getAuthor() {
        return this.Author;
    }

    public final void setAuthor(@Nullable GetAllTagListReturn.AllTagAuthorInfo info) {
        this.Author = info;
    }

    @Nullable
    public final GetAllTagListReturn.AllTagInfo getHot() {
        return this.Hot;
    }

    public final void setHot(@Nullable GetAllTagListReturn.AllTagInfo info) {
        this.Hot = info;
    }

    @Nullable
    public final GetAllTagListReturn.AllTagInfo getRec() {
        return this.Rec;
    }

    public final void setRec(@Nullable GetAllTagListReturn.AllTagInfo info) {
        this.Rec = info;
    }

    /**
     * Unlike AllTagInfo, this constructor leaves CountPerLine at 0 unless setCountPerLine is
     * called.
     */
    public final class AllTagAuthorInfo implements MultiItemEntity {
        @Nullable
        private String Title;
        @Nullable
        private String More;

        public final int getCountPerLine() {
            return CountPerLine;
        }

        public final void setCountPerLine(int countPerLine) {
            CountPerLine = countPerLine;
        }

        private int CountPerLine;

        /**
         * Non-null only as long as setList is never given null; the constructor fills it with an
         * empty list.
         */
        @NotNull
        private ArrayList<AnchorInfo> List;

        @Nullable
        public final String getTitle() {
            return this.Title;
        }

        public final void setTitle(@Nullable String title) {
            this.Title = title;
        }

        @Nullable
        public final String getMore() {
            return this.More;
        }

        public final void setMore(@Nullable String more) {
            this.More = more;
        }

        @NotNull
        public final ArrayList<AnchorInfo> getList() {
            return this.List;
        }

        public final void setList(@NotNull ArrayList<AnchorInfo> list) {
            this.List = list;
        }

        private int _ItemType;
        public final int get_ItemType() {
            return this._ItemType;
        }

        public final void set_ItemType(int itemType) {
            this._ItemType = itemType;
        }

        @Override
        public int getItemType() {
            return this._ItemType;
        }

        /**
         * Creates an empty list so getList is not null right after construction, and tags the
         * section with TagAdapter's author item type so it picks the author layout.
         */
        public AllTagAuthorInfo() {
            super();
            ArrayList list = new ArrayList();

            this.List = list;
            this._ItemType = TagAdapter.Companion.getAuthorItemType();
        }
    }

    /**
     * Here the item type is not assigned by the constructor and stays 0 until set_ItemType is
     * called.
     */
    public final class AllTagInfo implements MultiItemEntity {
        @Nullable
        private String Title;
        @Nullable
        private String More;

        public final int getCountPerLine() {
            return CountPerLine;
        }

        public final void setCountPerLine(int countPerLine) {
            CountPerLine = countPerLine;
        }

        private int CountPerLine;

        /**
         * Set by the field initializer, which Java runs before the constructor body, so List is
         * already an empty ArrayList there.
         */
        @NotNull
        private ArrayList<TagInfo> List = new ArrayList();

        @Nullable
        public final String getTitle() {
            return this.Title;
        }

        public final void setTitle(@Nullable String title) {
            this.Title = title;
        }

        @Nullable
        public final String getMore() {
            return this.More;
        }

        public final void setMore(@Nullable String more) {
            this.More = more;
        }

        @NotNull
        public final ArrayList<TagInfo> getList() {
            return this.List;
        }

        public final void setList(@NotNull ArrayList<TagInfo> list) {
            this.List = list;
        }

        private int _ItemType;
        public final int get_ItemType() {
            return this._ItemType;
        }

        public final void set_ItemType(int itemType) {
            this._ItemType = itemType;
        }

        @Override
        public int getItemType() {
            return this._ItemType;
        }

        /**
         * Takes the per-line count from TagAdapter at construction; setCountPerLine can change it
         * afterwards.
         */
        public AllTagInfo() {
            super();
            this.CountPerLine = TagAdapter.Companion.getTagCountPerLine();
        }
    }
}
