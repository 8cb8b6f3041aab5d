/*
 * Represents an answer entry from an API response: a date, an id and the stories or albums
 * attached to it. It also serves as a row of a multi-type list. Because it extends APIReturn, it
 * can be returned by the API layer directly. getItemType reports the answer type taken from
 * QbxktAdapter when the object is built, unless set_itemType changes it.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.QbxktAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class AnswerInfoData extends APIReturn implements MultiItemEntity {

    @NotNull
    private String Date = "";

    @NotNull
    private String Id = "";

    /**
     * Empty list by default. setStory keeps the passed list itself, not a copy.
     */
    @NotNull
    private ArrayList<StoryOrAlbumBean>  Story = new ArrayList();

    @Override
    public int getItemType() {
        return this._itemType;
    }


    /**
     * Declaring this field below getItemType has no effect on it; the initializer still runs when
     * the object is constructed.
     */
    private int _itemType = QbxktAdapter.itemTypes.getTypeAnswer();

    @NotNull
    public final String getDate() {
        return this.Date;
    }

    @NotNull
    public final String getId() {
        return this.Id;
    }

    @NotNull
    public final ArrayList<StoryOrAlbumBean> getStory() {
        return this.Story;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void setDate(@NotNull String date) {
        Intrinsics.checkParameterIsNotNull(date, "<set-?>");
        this.Date = date;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.Id = id;
    }

    public final void setStory(@NotNull ArrayList<StoryOrAlbumBean> story) {
        Intrinsics.checkParameterIsNotNull(story, "<set-?>");
        this.Story = story;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }
}
