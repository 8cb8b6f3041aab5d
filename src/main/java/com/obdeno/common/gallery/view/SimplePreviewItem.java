/*
 * A preview cell for one ImageItem. It loads the full image into a photo view together with its
 * thumbnail, shows a formatted shooting date, and toggles a reload button from load progress
 * callbacks. The view registers itself as the photo view's progress listener: onProgressStart
 * shows the reload control and onProgressEnd hides it. Tapping reload binds the last bound item
 * again.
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

import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.image.ImageLoader;
import com.jalmerio.story.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SimplePreviewItem extends RelativeLayout implements ProgressListener{

	
	private GalleryPhotoView bigImageView;
	
	public TextView shootingTimeView;
	
	public ImageView reloadView;

	/**
	 * Holds the item bound last; the reload click binds it again.
	 */
	ImageItem currentItem;

	public SimplePreviewItem(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public SimplePreviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public SimplePreviewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.simple_preview_item, this);
		bigImageView = (GalleryPhotoView) findViewById(R.id.gallery_big_image);
		shootingTimeView = (TextView) findViewById(R.id.tv_shooting_time);
		reloadView = (ImageView) findViewById(R.id.gallery_reload);

		bigImageView.setPhotoControllerListener(this);

		reloadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bindItem(currentItem);
			}
		});
	}

	public void bindItem(ImageItem item) {
		// Hidden at the start of each bind; the progress callbacks then show or hide it.
		reloadView.setVisibility(View.GONE);
		currentItem = item;
		// Both paths are turned into URIs through ImageLoader.toUri before the thumbnail and the
		// full image are handed to the photo view.
		Uri thumbnailUri = ImageLoader.toUri(item.thumbnailPath);
		Uri imageUri = ImageLoader.toUri(item.imagePath);
		bigImageView.setImageUri(imageUri, thumbnailUri, null);

		// The date is set only when it is present, so a reused view keeps the previous item's date
		// text when the new item has none.
		if (item.dateModified != null) {
			shootingTimeView.setText(DateUtils.format(item.dateModified,
					"拍摄于:yyyy-MM-dd"));
		}
	}

	@Override
	public void onProgressStart(String url) {
		reloadView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressEnd(String url) {
		reloadView.setVisibility(View.GONE);
	}
	
	/**
	 * Forwards the tap listener to the photo view.
	 */
	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener){
		if(bigImageView != null){
			bigImageView.setOnPhotoTapListener(listener);
		}
	}

}
