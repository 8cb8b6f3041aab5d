/*
 * Holds one dialog entry as three mutable values: an item type, a name and a resource id. The
 * constructor sets all three, and setters can change them later. Nothing is validated, so a null
 * name or any int is stored exactly as given.
 */
package com.obdeno.story.mvp.m.apimodel;

public class DialogData {
    private int ItemType;
    private String Name;
    private int ResourceId;

    public DialogData(int itemType, String name, int resourceId) {
        this.ItemType = itemType;
        this.Name = name;
        this.ResourceId = resourceId;
    }

    public int getItemType() {
        return this.ItemType;
    }

    public String getName() {
        return this.Name;
    }

    public int getResourceId() {
        return this.ResourceId;
    }

    public void setItemType(int itemType) {
        this.ItemType = itemType;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setResourceId(int resourceId) {
        this.ResourceId = resourceId;
    }
}
