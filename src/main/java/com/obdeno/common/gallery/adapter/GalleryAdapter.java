/*
 * Feeds a horizontal Gallery widget with one square SimpleDraweeView per ImageItem, and reuses a
 * view the widget hands back instead of building a new one.
 */
package com.obdeno.common.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.image.ImageLoader;

import java.util.List;

/**
 * The thumbnail strip of the preview screen: one small picture per item.
 */
public class GalleryAdapter extends BaseAdapter {

    private final Context context;

    private final List<ImageItem> items;

    public GalleryAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when the list before it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView view = (SimpleDraweeView) convertView;
        if (view == null) {
            // Converts 64 density-independent pixels to device pixels; at density 2.0 that is 128,
            // and at 1.5 it is 96, with the int cast truncating any fraction.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            view = new SimpleDraweeView(context);
            view.setLayoutParams(new Gallery.LayoutParams(size, size));
        }
        ImageItem item = getItem(position);
        // Uses the thumbnail path when it is set, otherwise the full image path.
        ImageLoader.load(view, ImageLoader.toUri(item.thumbnailPath != null ? item.thumbnailPath : item.imagePath), 120, 120);
        return view;
    }
}
