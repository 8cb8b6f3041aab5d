package com.obdeno.story.sample;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the sample list screens.
 */
public class DemoData {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    /** A row of the multi-item sample: a text row or an image row. */
    public static class DemoItem implements MultiItemEntity {
        private final int itemType;
        public final String name;

        DemoItem(int itemType, String name) {
            this.itemType = itemType;
            this.name = name;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /** count text rows, "Item 1" to "Item count". */
    public static List<String> create(int count) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            list.add("Item " + i);
        }
        return list;
    }

    /** Text and image rows, alternating. */
    public static List<DemoItem> createMultiItem() {
        List<DemoItem> list = new ArrayList<DemoItem>();
        for (int i = 1; i <= 10; i++) {
            list.add(new DemoItem(i % 2 == 0 ? TYPE_IMAGE : TYPE_TEXT, "Item " + i));
        }
        return list;
    }
}
