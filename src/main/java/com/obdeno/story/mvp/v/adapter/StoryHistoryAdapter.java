/*
 * Binds the past-search list, where each row is either a saved search or the empty placeholder,
 * with the layout chosen by the item's type.
 */
package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.apimodel.bean.StoryHistoryData;

import java.util.List;

/**
 * The past searches: one row per search (12625, its delete icon a child click) or the
 * "no history" placeholder (12626).
 */
public class StoryHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_HISTORY = 12625;
    public static final int TYPE_EMPTY = 12626;

    public StoryHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_HISTORY, R.layout.story_history_item_vh);
        addItemType(TYPE_EMPTY, R.layout.story_history_item_empty_vh);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only history rows are filled, because the placeholder layout has nothing to bind. A
        // history row's item must be a StoryHistoryData, and a null search text shows as empty.
        if (helper.getItemViewType() == TYPE_HISTORY) {
            String content = ((StoryHistoryData) item).getSearchContent();
            helper.setText(R.id.storyHistoryRecItemTitleTv, content == null ? "" : content);
            helper.addOnClickListener(R.id.storyHistoryItemDelIv);
        }
    }
}
