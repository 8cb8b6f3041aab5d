/*
 * Both item types inflate the same layout. convert sets the title, labels the row by type and
 * installs a row click that picks the listener callback by type. The listener is read when the tap
 * happens, so it may be set after binding.
 */
package com.obdeno.story.mvp.v.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdeno.story.mvp.m.apimodel.bean.StoryCollectData;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The user's favourites: item type 1 is a story, 2 an album (the types Common/Favorite takes).
 * A story row reports onItemClick, an album row onItemChildClick, with the row's index.
 */
public class CollectAdapter extends BaseMultiItemQuickAdapter<StoryCollectData, BaseViewHolder> {
    private CollectItemListener itemListener;

    public CollectAdapter(List<StoryCollectData> data) {
        super(data);
        addItemType(1, R.layout.item_story_collect);
        addItemType(2, R.layout.item_story_collect);
    }

    public void setItemListener(CollectItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StoryCollectData item) {
        helper.setText(R.id.tv_collect_title, item.getTitle());
        // Only type 2 is labelled as an album; type 1, and any other type, is labelled as a story.
        helper.setText(R.id.tv_collect_type, item.getItemType() == 2 ? "专辑" : "故事");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener == null) {
                    return;
                }
                // The layout position minus the header count gives the data index, e.g. position 4
                // with one header reports 3.
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (item.getItemType() == 2) {
                    itemListener.onItemChildClick(CollectAdapter.this, v, position);
                } else {
                    itemListener.onItemClick(CollectAdapter.this, v, position);
                }
            }
        });
    }
}
