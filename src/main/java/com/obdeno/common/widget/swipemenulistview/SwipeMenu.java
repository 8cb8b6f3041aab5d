/*
 * Holds a context and the list of swipe menu items for a row; the list reference is stored as
 * given, and both are only read back through the getters.
 */
package com.obdeno.common.widget.swipemenulistview;

import android.content.Context;

import java.util.List;

/**
 * The items a swiped row reveals, in order.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems;

    public SwipeMenu(Context context, List<SwipeMenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
