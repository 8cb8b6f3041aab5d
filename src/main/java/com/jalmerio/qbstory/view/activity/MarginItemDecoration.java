/*
 * Adds a fixed margin to the left, right and bottom of every RecyclerView item, leaving no top
 * offset.
 */
package com.jalmerio.qbstory.view.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    /**
     * The margin is used as given, in pixels, since item offsets are pixel values.
     */
    public MarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = margin;
        outRect.right = margin;
        outRect.bottom = margin;
        if(parent.getChildLayoutPosition(view) == 0 ){
            outRect.top= 0;
        }else{
            outRect.top = 0;
        }
    }
}
