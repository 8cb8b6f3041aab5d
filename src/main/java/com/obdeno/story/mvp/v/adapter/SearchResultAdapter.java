/*
 * Binds the full list of one search result kind and supplies the horizontal divider's visibility
 * and margins. Four result types share the vh_search_result layout and are filled through
 * HistoryAdapter.bindRow with a cover, a title and a second line; anchors go through
 * HistoryAdapter.bindAnchor, and title rows only set their text. The same view-type number drives
 * both the layout choice and the divider rule.
 */
package com.obdeno.story.mvp.v.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.story.R;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.AnchorItem;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.TagItem;
import com.obdeno.story.mvp.m.TitleItem;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;

import java.util.List;

/**
 * One kind of search result in full (SearchResultMoreListActivity): its title row (12614), then stories
 * (12609), tags (12611), albums (12612), anchors (12613, with the follow button vhAttentionTv) or videos
 * (12617). Title rows have no divider; the others start the line after the cover.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    public SearchResultAdapter(List<MultiItemEntity> data) {
        super(data);
        // Story, tag, album and video rows share one layout, registered in a single loop.
        for (int type : new int[] {12609, 12611, 12612, 12617}) {
            addItemType(type, R.layout.vh_search_result);
        }
        addItemType(12613, R.layout.layout_user_vh);
        addItemType(12614, R.layout.story_result_title_vh);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The switch reads the holder's view type, which was set from the item's type, so each
        // case casts the item to the class that type carries; a mismatched item would throw a
        // ClassCastException.
        switch (helper.getItemViewType()) {
            case 12614:
                helper.setText(R.id.storyResultTitleTv, ((TitleItem) item).getTitle());
                break;
            case 12609: {
                Story story = ((StoryItem) item).getStory();
                HistoryAdapter.bindRow(helper, story.getCover(), story.getTitle(), story.getPlayCountTxt());
                break;
            }
            case 12611: {
                TagInfo tag = ((TagItem) item).getTag();
                // Tags have no second line, so an empty string is passed.
                HistoryAdapter.bindRow(helper, tag.getCover(), tag.getTagName(), "");
                break;
            }
            case 12612: {
                SpecialInfo album = ((AlbumListItem) item).getSpecial();
                HistoryAdapter.bindRow(helper, album.getCover(), album.getTitle(), album.getRecommend());
                break;
            }
            case 12613:
                HistoryAdapter.bindAnchor(helper, ((AnchorItem) item).getAnchor());
                break;
            case 12617: {
                VideoInfoReturn.Video video = ((HistoryItem) item).getVideo();
                HistoryAdapter.bindRow(helper, video.getCoverUrl(), video.getTitle(), video.getPlayCount());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // True only for title rows, which therefore get no divider; every other row does.
        return getItemViewType(position) == 12614;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // 87dp is converted to pixels with the parent's context, so the indent keeps its physical
        // size across screen densities; the line runs to the right edge because the right margin
        // is 0.
        return DensityUtil.dip2px(parent.getContext(), 87f);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }
}
