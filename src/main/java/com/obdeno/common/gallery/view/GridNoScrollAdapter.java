/*
 * Lists the first maxNum pictures (9 by default) as square thumbnails, each a third of the
 * parent's width. Each cell loads the thumbnail path when there is one, otherwise the image path,
 * at 200 by 200.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.image.ImageLoader;

import java.util.List;

/**
 * The pictures of a GridNoScrollView, at most maxNum of them, as square thumbnails.
 */
public class GridNoScrollAdapter extends BaseAdapter {

    private final Context context;

    private final List<ImageItem> datas;

    private int maxNum = 9;

    public GridNoScrollAdapter(Context context, List<ImageItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        // Changing the limit redraws the grid at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 12 pictures with maxNum 9 give 9 cells; further pictures are never shown.
        return Math.min(datas.size(), maxNum);
    }

    @Override
    public ImageItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView = (SimpleDraweeView) convertView;
        // With a parent 900 pixels wide each cell is 300 by 300; before the parent is laid out its
        // width is 0, so cells wrap their content.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
        if (imageView == null) {
            imageView = new SimpleDraweeView(context);
        }
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageItem item = getItem(position);
        ImageLoader.load(imageView, ImageLoader.toUri(item.thumbnailPath != null ? item.thumbnailPath : item.imagePath), 200, 200);
        return imageView;
    }
}
