package com.obdeno.common.gallery.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the preview screen shows: the pictures, the one to open first, and whether the selection is
 * completed (a completed one shows the toolbar with its delete action).
 */
public class PreviewParams implements Serializable {

    private ArrayList<ImageItem> items = new ArrayList<ImageItem>();

    private int page;

    private boolean completed;

    public ArrayList<ImageItem> getItems() {
        return items;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        items = new ArrayList<ImageItem>(imageItems);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
