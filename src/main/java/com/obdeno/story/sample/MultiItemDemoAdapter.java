/*
 * Binds DemoData's alternating rows and picks each row's layout by its item type, so odd rows use
 * the text layout and even rows the image layout.
 */
package com.obdeno.story.sample;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The multi-item sample's list: text rows and image rows.
 */
public class MultiItemDemoAdapter extends BaseMultiItemQuickAdapter<DemoData.DemoItem, BaseViewHolder> {

    public MultiItemDemoAdapter(Context context, List<DemoData.DemoItem> data) {
        super(data);
        addItemType(DemoData.TYPE_TEXT, R.layout.item_demo_text);
        addItemType(DemoData.TYPE_IMAGE, R.layout.item_demo_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemoData.DemoItem item) {
        // Only text rows get their name set; image rows show whatever their layout defines.
        if (item.getItemType() == DemoData.TYPE_TEXT) {
            helper.setText(R.id.tweetName, item.name);
        }
    }
}
