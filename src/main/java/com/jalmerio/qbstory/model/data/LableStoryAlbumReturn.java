/*
 * Holds one API response that carries album and story result lists, a header block with its own
 * tags, a single tag, and a list of tags. It extends APIReturn, so it also carries that class's
 * fields. Instances come with the two result lists and the tag list already created, so readers
 * can start with them empty. InfoBean is a non-static inner class, so code that creates one needs
 * an enclosing LableStoryAlbumReturn instance. Its item type is what lets it sit among other
 * MultiItemEntity rows in one adapter list.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LableStoryAlbumReturn extends APIReturn {

    /**
     * Both result lists start as empty ResultListInfo objects, but their setters accept null, so
     * callers still need a null check after a set.
     */
    @Nullable
    private ResultListInfo<StoryOrAlbumBean> AlbumList = new ResultListInfo<>();
    /**
     * Info and TagInfo have no initializer and stay null until set.
     */
    @Nullable
    private InfoBean Info;
    @Nullable
    private ResultListInfo<Story> StoryList = new ResultListInfo<>();
    @Nullable
    private TagInfo TagInfo;
    /**
     * TagList starts as an empty list. The setter takes the caller's list reference directly, so
     * later changes to that list show up here.
     */
    @NotNull
    private ArrayList<TagInfo> TagList = new ArrayList<>();

    @Nullable
    public final ResultListInfo<StoryOrAlbumBean> getAlbumList() {
        return this.AlbumList;
    }

    @Nullable
    public final InfoBean getInfo() {
        return this.Info;
    }

    @Nullable
    public final ResultListInfo<Story> getStoryList() {
        return this.StoryList;
    }

    @Nullable
    public final TagInfo getTagInfo() {
        return this.TagInfo;
    }

    @NotNull
    public final ArrayList<TagInfo> getTagList() {
        return this.TagList;
    }

    public final void setAlbumList(@Nullable ResultListInfo<StoryOrAlbumBean> albumList) {
        this.AlbumList = albumList;
    }

    public final void setInfo(@Nullable InfoBean info) {
        this.Info = info;
    }

    public final void setStoryList(@Nullable ResultListInfo<Story> storyList) {
        this.StoryList = storyList;
    }

    public final void setTagInfo(@Nullable TagInfo tagInfo) {
        this.TagInfo = tagInfo;
    }

    public final void setTagList(@NotNull ArrayList<TagInfo> tagList) {
        this.TagList = tagList;
    }

    public final class InfoBean implements MultiItemEntity {

        private int Id;
        @NotNull
        private String Title = "";
        /**
         * Tags is public as well as having a getter and setter, so code can replace the list
         * without going through setTags.
         */
        @NotNull
        public ArrayList<TagInfo> Tags = new ArrayList<>();
        /**
         * getItemType and get_itemType both read this one field. It stays 0 until set_itemType is
         * called.
         */
        private int _itemType;

        public final int getId() {
            return this.Id;
        }

        @Override
        public int getItemType() {
            return this._itemType;
        }

        @NotNull
        public final ArrayList<TagInfo> getTags() {
            return this.Tags;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        public final void setId(int id) {
            this.Id = id;
        }

        public final void setTags(@NotNull ArrayList<TagInfo> tags) {
            this.Tags = tags;
        }

        public final void setTitle(@NotNull String title) {
            this.Title = title;
        }

        public final int get_itemType() {
            return this._itemType;
        }

        public final void set_itemType(int itemType) {
            this._itemType = itemType;
        }
    }
}
