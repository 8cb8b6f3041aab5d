/*
 * Builds a search history screen from one flat list: section title rows, a wrapped cloud of tags,
 * an empty placeholder and single history entries, each type mapped to its own layout. convertItem
 * switches on the item's own type and fills each row. Clicks on the clear and delete views go out
 * through the adapter's child click callbacks. A tag click builds a new StoryHistoryData and
 * passes it to the listener given to setListener. The adapter also serves divider decorations,
 * insetting and hiding dividers by row type.
 */
package com.jalmerio.qbstory.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.DividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerDecoration;
import com.obdeno.common.widget.FlowLayout;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.data.StoryHistoryData;
import com.jalmerio.qbstory.view.callback.ItemClickListener;
import com.jalmerio.qbstory.view.fragment.SearchHistoryFragment;
import com.jalmerio.story.R;

import java.util.List;

public class StoryHistoryAdapter extends BaseMultiItemQuickAdapter implements DividerDecoration.VisibilityProvider, HorizontalDividerDecoration.MarginProvider {

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still gets
     * tag clicks; while it is null, tag clicks are only logged.
     */
    private SearchHistoryFragment.SearchHistoryListener listener;

    public StoryHistoryAdapter(List data) {
        super(data);
        // 12627: hot search title, 12628: history title, 12631: tags, 12632: empty, 12624: history entry
        addItemType(12627,R.layout.story_history_title_vh);
        addItemType(12628,R.layout.story_history_title_vh);
        addItemType(12631,R.layout.story_history_list_tags_vh);
        addItemType(12632,R.layout.story_history_item_empty_vh);
        addItemType(12624,R.layout.story_history_item_vh);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 12627:
                // The hot search title has no clear action, so its clear view is hidden; the
                // history title type leaves it visible.
                helper.setText(R.id.storyHistoryItemTitleTv,"热门搜索");
                helper.getView(R.id.storyHistoryItemClearTv).setVisibility(View.GONE);
                break;
            case 12628:
                bindClearItem(helper,item);
                break;
            case 12631:
                bindTagsItem(helper,item);
                break;
            // The empty placeholder layout has nothing to fill.
            case 12632:
                break;
            case 12624:
                bindSearchItem(helper,item);
                break;
        }
    }

    private void bindSearchItem(BaseViewHolder helper, MultiItemEntity item) {
        helper.setText(R.id.storyHistoryRecItemTitleTv, "" + ((StoryHistoryData)item).getSearchContent());
        // Registers the delete icon so its taps reach the adapter's child click listener instead
        // of being handled here.
        helper.addOnClickListener(R.id.storyHistoryItemDelIv);
    }

    private void bindTagsItem(BaseViewHolder helper, MultiItemEntity item) {
        FlowLayout listTagsFTL = (FlowLayout) helper.getView(R.id.storyHistoryListTagsFTL);
        final StoryHistoryData historyData = (StoryHistoryData) item;
        // When StringUtil reports the display list as empty, the whole cloud is hidden rather than
        // left as a blank gap.
        if(StringUtil.isNotEmpty(historyData.getLocalHistoryDisplaylist())){
            listTagsFTL.setVisibility(View.VISIBLE);
            // A fresh TagAdapter2 is built on every bind, so a recycled row never keeps tags from
            // a previous item.
            TagAdapter2<StoryHistoryData> tagAdapter = new TagAdapter2(mContext);
            tagAdapter.addItems(historyData.getLocalHistoryDisplaylist());
            listTagsFTL.setAdapter(tagAdapter);
            tagAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if(listener != null){
                        com.umeng.analytics.MobclickAgent.onEvent(view.getContext(), UMPoint.Search_Popular.value());
                        // Only the search text is copied into a new object, so the listener gets
                        // an entry apart from the displayed list; the analytics event is sent only
                        // when a listener exists.
                        StoryHistoryData data = new StoryHistoryData();
                        data.setSearchContent(historyData.getLocalHistoryDisplaylist().get(position).getSearchContent());
                        listener.onSearchContentSelected(data);
                    }
                    LogUtil.d("onItemClick=" +historyData.getLocalHistoryDisplaylist().get(position).getSearchContent());
                }
            });
        }else{
            listTagsFTL.setVisibility(View.GONE);
        }
    }

    private void bindClearItem(BaseViewHolder helper, MultiItemEntity item) {
        // The clear view is only registered here; the clearing itself is left to whoever handles
        // the adapter's child clicks.
        helper.addOnClickListener(R.id.storyHistoryItemClearTv);
    }

    public void setListener(SearchHistoryFragment.SearchHistoryListener listener){
        this.listener = listener;
    }



    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        int type = getItemViewType(position);
        // Only history entries get a 15 dp left inset, converted to pixels for the screen; titles,
        // tags and the empty row get 0.
        if(type == 12624)
            return DensityUtil.dip2px(mContext, 15.0F);
        return 0;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        // Always 0 pixels, whatever the row type.
        return DensityUtil.dip2px(mContext, 0.0F);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        int type = getItemViewType(position);
        // Among history entries, only the item at the last data position hides its divider; every
        // other type always hides it. For example, with 6 items, position 5 has none if it is an
        // entry.
        if(type == 12624)
            return getData().size() - 1 == position;
        return true;
    }
}
