/*
 * Binds each BoughtStoryItem to an item_bought row through BaseQuickAdapter and leaves the tap to
 * the item itself, which opens the album.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Grid of bought albums: cover and title; a tap opens the album.
 */
public class BoughtAdapter extends BaseQuickAdapter<BoughtStoryItem, BaseViewHolder> {
    private final Context context;

    public BoughtAdapter(Context context, List<BoughtStoryItem> data) {
        super(R.layout.item_bought, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BoughtStoryItem item) {
        // An item without a story is left unbound.
        if (item.getStory() == null) return;
        helper.setText(R.id.bought_title, item.getStory().getTitle());
        SimpleDraweeView cover = helper.getView(R.id.bought_cover);
        // Rows are reused, so a missing cover is set to a null URI to clear the image left from
        // the previous row.
        if (item.getStory().getCover() != null) cover.setImageURI(item.getStory().getCover());
        else cover.setImageURI((String) null);
        // A new listener replaces the old one on each bind, so a reused row opens its current
        // item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.open();
            }
        });
    }
}
