package com.obdeno.common.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a child of a list row once and keeps it in the row's tag for the next bind.
 */
public class ViewHolders {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(R_TAG);
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(R_TAG, views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }

    /** A key for View.setTag(int, Object): an id in the app's own range that no resource uses. */
    private static final int R_TAG = 0x7f0f0fff;
}
