package com.obdeno.common.views.decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item padding for a GridLayoutManager list. An adapter implements SpanCallback to give each
 * position's span size.
 */
public class GridLayoutManagerPaddingDecorationUtil {

    public interface SpanCallback {
        int getSpanSize(int position, RecyclerView parent);
    }
}
