/*
 * Holds one entry for a multi-type list adapter: a title, an icon resource id, right-side text, a
 * Class value and the item type. The adapter reads the type through getItemType to pick a layout
 * for each row.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeData implements MultiItemEntity {
    private Class className;
    private int iconResourceId;
    private int itemType;
    private String rightContent;
    private String title;

    public Class getClassName() {
        return this.className;
    }

    public int getIconResourceId() {
        return this.iconResourceId;
    }

    @Override
    public int getItemType() {
        // Zero or negative types fall back to 1, so an entry whose type was never set still maps
        // to a valid row type. For example, a new HomeData with itemType 0 reports 1.
        return this.itemType > 0 ? this.itemType : 1;
    }

    public String getRightContent() {
        return this.rightContent;
    }

    public String getTitle() {
        return this.title;
    }

    public void setClassName(Class className) {
        this.className = className;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
