/*
 * Builds one preview page from an inflated layout: a zoomable photo, a date label and a reload
 * button. bindItem remembers the item and asks the photo view to load the thumbnail first and then
 * the full image. The photo view's load callbacks show the reload button on failure and hide it on
 * success. Tapping reload binds the remembered item again.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.image.ImageLoader;
import com.obdeno.common.util.DateFormatter;
import com.jalmerio.story.R;

public class GalleryPreviewItem extends RelativeLayout implements GalleryPhotoView.PhotoLoadListener {

    private GalleryPhotoView photoView;

    public TextView timeView;

    public ImageView reloadView;

    private ImageItem item;

    public GalleryPreviewItem(Context context) {
        super(context);
        initView(context, null);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        if (photoView != null) {
            photoView.setOnPhotoTapListener(listener);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.simple_preview_item, this);

        photoView = (GalleryPhotoView) findViewById(R.id.gallery_big_image);
        timeView = (TextView) findViewById(R.id.tv_shooting_time);
        reloadView = (ImageView) findViewById(R.id.gallery_reload);
        photoView.setPhotoControllerListener(this);
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is only set once bindItem has been called.
                bindItem(item);
            }
        });
    }

    public void bindItem(ImageItem item) {
        // Hidden before each load so a previous failure's button does not linger; onLoadFailed
        // shows it again if this attempt fails.
        reloadView.setVisibility(GONE);
        this.item = item;
        Uri uri = ImageLoader.toUri(item.imagePath);
        Uri lowUri = ImageLoader.toUri(item.thumbnailPath);
        photoView.loadImage(lowUri,uri,null);
        // When there is no date, the label keeps whatever text it already had.
        if(item.dateModified!=null) {
            timeView.setText(DateFormatter.formatTime(item.dateModified.longValue(), "拍摄于:yyyy-MM-dd"));
        }
    }

    @Override
    public void onLoadFailed(String url) {
        reloadView.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadSuccess(String holder) {
        reloadView.setVisibility(GONE);
    }
}
