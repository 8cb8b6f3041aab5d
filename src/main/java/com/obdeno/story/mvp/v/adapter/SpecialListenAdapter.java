package com.obdeno.story.mvp.v.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.story.R;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.story.mvp.m.PlayState;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

/**
 * The album page's story list: a "play all" header (2307, child click itemListenCategoryACTV) and
 * one row per story (2308). A story that may be played shows play or pause by its row's PlayState,
 * one that may not shows a lock; the icon is a child click (itemListenContentLockIv), and so are the
 * title and info lines, which SpecialListenFragment answers by opening the player. Also tells the
 * divider its colour, which rows get one and how far it is indented.
 */
public class SpecialListenAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements FlexibleDividerDecoration.ColorProvider, FlexibleDividerDecoration.VisibilityProvider,
        HorizontalDividerItemDecoration.MarginProvider {
    public static final int TYPE_HEADER = 2307;
    public static final int TYPE_STORY = 2308;

    private final Context context;

    public SpecialListenAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_HEADER, R.layout.vh_listen_header);
        addItemType(TYPE_STORY, R.layout.vh_listen_story);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == TYPE_HEADER) {
            helper.addOnClickListener(R.id.itemListenCategoryACTV);
            return;
        }
        StoryItem storyItem = (StoryItem) item;
        Story story = storyItem.getStory();
        boolean playing = PlayState.play.equals(storyItem.getPlayState());
        helper.setText(R.id.itemListenContentTitleTv, story.getTitle() == null ? "" : story.getTitle());
        helper.setTextColor(R.id.itemListenContentTitleTv, playing
                ? context.getResources().getColor(R.color.common_orange_dark) : 0xFF333333);
        String len = story.getStoryLen() == null ? "" : story.getStoryLen();
        String count = story.getPlayCountTxt() == null ? "" : story.getPlayCountTxt();
        helper.setText(R.id.itemListenContentInfoTv, (len + "  " + count).trim());
        int icon;
        if (story.getIsPlay() != 1) {
            icon = R.mipmap.video_lock3x;
        } else {
            icon = playing ? R.mipmap.story_stop : R.mipmap.story_play;
        }
        helper.setImageResource(R.id.itemListenContentLockIv, icon);
        helper.addOnClickListener(R.id.itemListenContentLockIv, R.id.itemListenContentTitleTv, R.id.itemListenContentInfoTv);
    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return context.getResources().getColor(R.color.divider);
    }

    /** Only story rows are followed by a divider. */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return getItemViewType(position) != TYPE_STORY;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return DensityUtil.dip2px(context, 14f);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }
}
