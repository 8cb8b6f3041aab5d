/*
 * Holds a title and a prompt plus an item type for one row of a multi-item list. The class is also
 * an APIReturn.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class StoryResultTitleData extends APIReturn implements MultiItemEntity{
    private int itemType;
    /**
     * Both strings start empty, but their setters take null without a check, so the getters can
     * return null afterwards.
     */
    private String title = "";
    private String prompt = "";

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
