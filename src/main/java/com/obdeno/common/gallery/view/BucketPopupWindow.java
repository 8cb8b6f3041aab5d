/*
 * Shows the picture folders as a vertical list in a popup and forwards a picked folder's position
 * to the GalleryListener. The list is a RecyclerView with a LinearLayoutManager and an
 * AtlasAdapter over the given buckets. The popup spans the full width, is as tall as its rows, and
 * closes on a touch outside it.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.gallery.adapter.AtlasAdapter;
import com.obdeno.common.gallery.adapter.OnAtlasItemClickListener;
import com.obdeno.common.gallery.data.Bucket;

import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup list of the picture folders; picking one goes to GalleryListener.onPopupItemClick.
 */
public class BucketPopupWindow extends PopupWindow {

    public BucketPopupWindow(Context context, List<Bucket> buckets, final GalleryListener listener) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        AtlasAdapter adapter = new AtlasAdapter(buckets);
        adapter.setOnItemClickListener(new OnAtlasItemClickListener() {
            @Override
            public void onAtlasItemClick(View view, int position) {
                // The listener may be null; clicks are then ignored, and the popup stays open
                // because nothing here dismisses it.
                if (listener != null) {
                    listener.onPopupItemClick(view, position);
                }
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets an opaque white background rather than none.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // A focusable popup takes key events, so the back key closes it before reaching the
        // activity.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
