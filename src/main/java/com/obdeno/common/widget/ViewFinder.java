/*
 * Static shortcut that returns ViewHolders.get(row, id), typed as the caller needs.
 */
package com.obdeno.common.widget;

import android.view.View;

import com.obdeno.common.util.ViewHolders;

public class ViewFinder {

    public static <T extends View> T find(View row, int id) {
        return ViewHolders.get(row, id);
    }
}
