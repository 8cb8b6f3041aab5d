/*
 * One timer choice for the list: a mode and its amount, the label shown, a selection flag, and the
 * view type that picks its row layout in TimerAdatper.
 */
package com.jalmerio.qbstory.model.audio;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TimerItem implements MultiItemEntity {
    private TimerManager.Type type;
    private int data;
    private String name;
    private boolean isSelected;
    /**
     * Must be one of TimerAdatper's ITEM_TYPE constants for the row to be drawn.
     */
    private int itemType;

    /**
     * The label argument becomes name, and selection starts as false.
     */
    public TimerItem(TimerManager.Type type, int data, String showsel, int itemtype) {
        this.name = showsel;
        this.type = type;
        this.data = data;
        this.itemType = itemtype;
    }

    public int getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public TimerManager.Type getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(TimerManager.Type type) {
        this.type = type;
    }

}
