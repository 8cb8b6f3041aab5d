/*
 * Image picker grid. On construction it loads every image through a shared BucketLoader, shows
 * them in a three-column RecyclerView, and keeps a selection list that is handed to the adapter.
 * selectBucket replaces the shown images in place with one bucket's images. updateSelection maps
 * incoming selections onto matching items in the current data. finishSelection pushes the
 * adapter's selection back to the loader and drops the loader, so later selectBucket calls do
 * nothing.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obdeno.common.gallery.adapter.ImagesAdapter;
import com.obdeno.common.gallery.data.Bucket;
import com.obdeno.common.gallery.data.BucketLoader;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.gallery.data.ItemType;
import com.obdeno.story.view.DividerGridItemDecoration;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesSelectView extends RelativeLayout {

  protected RecyclerView recyclerView;
  /**
   * The same list instance is passed to the adapter, and it is changed only in place, never
   * reassigned.
   */
  protected List<ImageItem> dataList = new ArrayList<ImageItem>();
  protected ImagesAdapter adapter;
  protected GridLayoutManager layoutManager;
  private BucketLoader bucketLoader;
  private Bucket currentBucket;

  private int selectMax = 9;
  private boolean multiSelect = true;
  private boolean showCamera = true;

  /**
   * Also passed to the adapter constructor. updateSelection refills it and finishSelection clears
   * it, and neither method notifies the adapter.
   */
  private List<ImageItem> selectedItems = new ArrayList<ImageItem>();

  public ImagesSelectView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public ImagesSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public ImagesSelectView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, com.obdeno.story.R.styleable.ImagesSelectView);
    // Styleable indices: 0 is the maximum count (default 9), 1 is multi-select and 2 is
    // show-camera (both default true).
    multiSelect = array.getBoolean(1, true);
    showCamera = array.getBoolean(2, true);
    selectMax = array.getInt(0, 9);
    array.recycle();

    LayoutInflater.from(context).inflate(R.layout.gridview_images_layout, this);
    recyclerView = (RecyclerView) findViewById(R.id.image_grid);
    recyclerView.addItemDecoration(new DividerGridItemDecoration(context));
    bucketLoader = BucketLoader.getInstance();
    // The singleton loader is initialised with the application context, and its full image list
    // fills the grid before the adapter is created.
    bucketLoader.init(getContext().getApplicationContext());
    dataList.addAll(bucketLoader.getAllImages());
    layoutManager = new GridLayoutManager(getContext(), 3);
    recyclerView.setLayoutManager(layoutManager);
    adapter =
        new ImagesAdapter(getContext(), dataList, selectMax, multiSelect, showCamera,
            selectedItems);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
  }


  public void finishSelection() {
    if (bucketLoader != null) {
      // The loader reference is cleared after the first call, so repeated calls do nothing.
      bucketLoader.updateSelected(adapter.getSelectedList());
      selectedItems.clear();
      bucketLoader = null;
    }
  }

  public void selectBucket(int position) {
    if (bucketLoader != null) {
      // position indexes the loader's bucket list, so an out-of-range value throws from List.get.
      currentBucket = bucketLoader.getBuckets().get(position);
      dataList.clear();
      dataList.addAll(currentBucket.images);
      adapter.notifyDataSetChanged();
    }
  }

  public void updateSelection(List<ImageItem> selections) {
    selectedItems.clear();
    for (ImageItem s : selections) {
      // Selections without an imageId are kept as given; any other selection is replaced by the
      // matching item from dataList, once its fields have been copied in through update.
      if (TextUtils.isEmpty(s.imageId)) {
        selectedItems.add(s);
        continue;
      }
      for (ImageItem source : dataList) {
        // Camera-type entries are never matched. Any exception while comparing is printed, and
        // that source is skipped.
        if (source.type != ItemType.CAMERA) {
          try {
            // Only the first match is used. A selection with no match in dataList is dropped, so
            // selections outside the shown bucket are not kept.
            if (source.imageId.equals(s.imageId)) {
              source.update(s);
              selectedItems.add(source);
              break;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public ImagesAdapter getAdapter() {
    return adapter;
  }

  public Bucket getCurrentBucket() {
    return currentBucket;
  }

  public List<ImageItem> getDataList() {
    return dataList;
  }

  public int getSelectMax() {
    return selectMax;
  }

  public List<ImageItem> getSelectedItems() {
    return selectedItems;
  }

  public void setCameraClickLinstener(CameraClickListener linstener) {
    adapter.setCameraClickListener(linstener);
  }

  public void setGalleryListener(GalleryListener linstener) {
    adapter.setGalleryListener(linstener);
  }

  /**
   * Updates the field and pushes the value to the adapter, which got its first value at
   * construction.
   */
  public void setMultiSelect(boolean multiSelect) {
    this.multiSelect = multiSelect;
    adapter.setMultiSelect(multiSelect);
  }

  public void setSelectMax(int selectMax) {
    this.selectMax = selectMax;
    adapter.setSelectMax(selectMax);
  }



}
