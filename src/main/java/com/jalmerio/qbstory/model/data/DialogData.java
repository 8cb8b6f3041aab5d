/*
 * Plain holder of an item type, a display name and a resource id, all set by the constructor and
 * changeable later through setters.
 */
package com.jalmerio.qbstory.model.data;

public class DialogData {
    public DialogData(int ItemType, String Name, int ResourceId) {
        this.ItemType = ItemType;
        this.Name = Name;
        this.ResourceId = ResourceId;
    }

    private int ItemType;
    private String Name;
    private int ResourceId;

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getName() {
        return Name;
    }

    /**
     * No check is made, so a null name is stored as is and returned by getName.
     */
    public void setName(String name) {
        Name = name;
    }

    public int getResourceId() {
        return ResourceId;
    }

    public void setResourceId(int resourceId) {
        ResourceId = resourceId;
    }

}
