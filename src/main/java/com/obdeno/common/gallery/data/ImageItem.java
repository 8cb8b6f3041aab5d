package com.obdeno.common.gallery.data;

import java.io.Serializable;

/**
 * One picture of the device's media store (or the camera cell of the grid), with its selection
 * state. dateModified is in milliseconds.
 */
public class ImageItem implements Serializable {

    public String imageId;

    public String imagePath;

    public String thumbnailPath;

    public Long dateModified;

    public ItemType type = ItemType.IMAGE;

    public boolean isSelected;

    /** 1-based order in the selection; 0 when not selected. */
    public int selectedIndex;

    /** Takes over the selection state of another item for the same picture. */
    public void update(ImageItem item) {
        isSelected = item.isSelected;
        selectedIndex = item.selectedIndex;
    }
}
