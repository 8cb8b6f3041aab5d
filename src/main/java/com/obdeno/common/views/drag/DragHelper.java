package com.obdeno.common.views.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag support for RecyclerView items. An adapter implements DragCallback to say which positions
 * may be dragged.
 */
public class DragHelper {

    public interface DragCallback {
        boolean canDrag(int position, RecyclerView recyclerView);
    }
}
