package com.obdeno.story.view;

import android.content.Context;
import android.graphics.Color;

import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration;

/**
 * White 2dp lines between the cells of a picture grid.
 */
public class DividerGridItemDecoration extends GridSpacingItemDecoration {

    public DividerGridItemDecoration(Context context) {
        super((int) (2 * context.getResources().getDisplayMetrics().density), 0, Color.WHITE);
    }
}
