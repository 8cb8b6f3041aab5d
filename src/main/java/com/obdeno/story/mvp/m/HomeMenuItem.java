/*
 * A mutable menu entry that holds an icon as an int, a title, a description and the class to open.
 * Of these, only itemType and targetClass can be read back here.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the "me" menu that opens targetClass.
 */
public class HomeMenuItem implements MultiItemEntity {
    private int itemType;
    private int icon;
    private String title;
    private String desc;
    /**
     * Class<?> accepts any class, and nothing here checks that the class is one the opening code
     * can start.
     */
    private Class<?> targetClass;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
