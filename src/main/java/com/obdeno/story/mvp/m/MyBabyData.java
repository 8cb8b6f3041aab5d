/*
 * Holds one row for a multi-type list adapter (MultiItemEntity), carrying either a baby record or
 * a prompt string along with the row type. The caller sets the row type, and the adapter reads it
 * back through getItemType to choose a layout.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BabyInfo;

public class MyBabyData extends APIReturn implements MultiItemEntity {
    private BabyInfo babyInfo;
    /**
     * Stays 0 until setItemType is called, so set it before the row reaches the adapter.
     */
    private int itemType;
    /**
     * Row text kept apart from babyInfo; nothing here links the two, so either may be null.
     */
    private String prompt;

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public void setBabyInfo(BabyInfo babyInfo) {
        this.babyInfo = babyInfo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
