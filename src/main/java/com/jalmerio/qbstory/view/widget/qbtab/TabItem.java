/*
 * Serializable holder of a tab's icon and text resource ids and its TabContent. No constructor or
 * setter here assigns title, so getTitle returns null for items built through these constructors.
 */
package com.jalmerio.qbstory.view.widget.qbtab;

import com.obdeno.common.TabContent;

import java.io.Serializable;

public class TabItem implements Serializable {
    private int iconResId;
    private int textResId;
    private String title;
    private TabContent data;


    /**
     * Leaves both resource ids at 0 and data null.
     */
    public TabItem() {

    }

    public TabItem(int iconResId, int textResId, TabContent data) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.data = data;
    }


    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public TabContent getData() {
        return data;
    }
}
