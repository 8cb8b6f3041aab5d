package com.obdeno.common.gallery.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, newest first, grouped into folders. The first
 * bucket holds all pictures; every bucket's list starts with the camera cell. Pictures smaller
 * than the filter size are left out.
 */
public class BucketLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    private static BucketLoader instance;

    private final List<Bucket> buckets = new ArrayList<Bucket>();

    private int filterWidth;

    private int filterHeight;

    public static synchronized BucketLoader getInstance() {
        if (instance == null) {
            instance = new BucketLoader();
        }
        return instance;
    }

    /** Pictures narrower or lower than this (in pixels) are not listed; 0 lets all through. */
    public void setFilterSize(int width, int height) {
        filterWidth = width;
        filterHeight = height;
    }

    /** (Re)reads the pictures. */
    public void init(Context context) {
        buckets.clear();
        Bucket all = new Bucket();
        all.name = "所有图片";
        all.images.add(newCameraItem());
        buckets.add(all);
        Map<String, Bucket> folders = new LinkedHashMap<String, Bucket>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                if (!passesFilter(cursor)) {
                    continue;
                }
                ImageItem item = readItem(cursor);
                if (TextUtils.isEmpty(item.imagePath)) {
                    continue;
                }
                all.images.add(item);
                String bucketId = cursor.getString(2);
                Bucket folder = folders.get(bucketId);
                if (folder == null) {
                    folder = new Bucket();
                    folder.bucketId = bucketId;
                    folder.name = cursor.getString(3);
                    folder.images.add(newCameraItem());
                    folders.put(bucketId, folder);
                }
                folder.images.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        buckets.addAll(folders.values());
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }

    /** The first bucket's list (all pictures); empty before init. */
    public List<ImageItem> getAllImages() {
        if (buckets.isEmpty()) {
            return new ArrayList<ImageItem>();
        }
        return buckets.get(0).images;
    }

    /** The selection has ended: the listed pictures are no longer marked as selected. */
    public void updateSelected(List<ImageItem> selected) {
        for (ImageItem item : selected) {
            item.isSelected = false;
            item.selectedIndex = 0;
        }
    }

    /** The picture at a media store uri (e.g. one just scanned), or null when it can't be read. */
    public static ImageItem getImageItem(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private boolean passesFilter(Cursor cursor) {
        int width = cursor.getInt(5);
        int height = cursor.getInt(6);
        // Pictures without a known size are kept.
        if (width <= 0 || height <= 0) {
            return true;
        }
        return width >= filterWidth && height >= filterHeight;
    }

    private static ImageItem readItem(Cursor cursor) {
        ImageItem item = new ImageItem();
        item.imageId = cursor.getString(0);
        item.imagePath = cursor.getString(1);
        item.thumbnailPath = item.imagePath;
        item.dateModified = cursor.getLong(4) * 1000L;
        return item;
    }

    private static ImageItem newCameraItem() {
        ImageItem item = new ImageItem();
        item.type = ItemType.CAMERA;
        return item;
    }
}
