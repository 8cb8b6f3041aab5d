package com.obdeno.common.views.decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item padding for a StaggeredGridLayoutManager list. An adapter implements SpaceCallback to give
 * each position's space in pixels and whether it spans all columns.
 */
public class StaggeredGridLayoutManagerPaddingDecorationUtil {

    public interface SpaceCallback {
        int getItemSpace(int position, RecyclerView parent);

        boolean isFullSpan(int position, RecyclerView parent);
    }
}
