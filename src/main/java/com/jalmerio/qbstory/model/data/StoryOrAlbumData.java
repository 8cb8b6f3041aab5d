/*
 * Pairs an optional AlbumInfo and an optional StoryOrAlbumBean with an int number and an item
 * type, as one row of a com.chad.library multi-item adapter, which reads getItemType to pick the
 * row's view. Both references start null, and nothing ties which one is filled to the item type,
 * so callers must set a type that matches what they store.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.Nullable;

public final class StoryOrAlbumData implements MultiItemEntity {
    private int _itemType;

    @Nullable
    private AlbumInfo albumInfo;
    @Nullable
    private StoryOrAlbumBean storyOrAlbum;
    private int number;

    @Nullable
    public final AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int getNumber() {
        return number;
    }

    @Nullable
    public final StoryOrAlbumBean getStoryOrAlbum() {
        return storyOrAlbum;
    }

    public final void setAlbumInfo(@Nullable AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public final void setItemType(int _itemType) {
        this._itemType = _itemType;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final void setStoryOrAlbum(@Nullable StoryOrAlbumBean storyOrAlbum) {
        this.storyOrAlbum = storyOrAlbum;
    }
}
