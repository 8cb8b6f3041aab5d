package com.obdeno.common.gallery.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures (the first bucket holds all of them).
 */
public class Bucket {

    public String bucketId;

    public String name;

    public List<ImageItem> images = new ArrayList<ImageItem>();

    /** The newest picture of the folder, or null when it has none. */
    public ImageItem getCover() {
        for (ImageItem item : images) {
            if (item.type != ItemType.CAMERA) {
                return item;
            }
        }
        return null;
    }

    /** The number of pictures, the camera cell left out. */
    public int getImageCount() {
        int count = 0;
        for (ImageItem item : images) {
            if (item.type != ItemType.CAMERA) {
                count++;
            }
        }
        return count;
    }
}
