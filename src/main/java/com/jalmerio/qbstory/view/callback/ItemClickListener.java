/*
 * Callback for a click on an item view, passing the view and an int.
 */
package com.jalmerio.qbstory.view.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int i);
}
