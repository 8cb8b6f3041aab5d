/*
 * Multi-type adapter for story lists: download, history and collection headers, collection rows,
 * search result titles, user and speaker rows, video, special album and empty rows. The
 * constructor maps type codes to layouts, and convertItem binds each entity by its own type code,
 * with several types handled by small private binders. It is also the divider provider: only
 * result title rows hide their divider, and dividerLeftMargin picks a per-type indent. Special
 * album rows reuse AnchorDetailAdapter's static binder.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.TextUtil;
import com.obdeno.common.views.divider.BaseDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.qbstory.model.data.StoryResultTitleData;
import com.jalmerio.qbstory.model.data.VideoData;
import com.jalmerio.qbstory.view.widget.layout.LayoutUserSpeakVh;
import com.jalmerio.qbstory.view.widget.layout.LayoutUserVh;
import com.jalmerio.qbstory.view.widget.layout.LayoutVideoVh;
import com.jalmerio.story.R;

import java.util.List;

public class StoryListAdapter extends BaseMultiItemQuickAdapter implements BaseDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    private Context context;

    public StoryListAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // The three header types share one layout; convertItem decides per type which of tvRandom
        // and tvStart stay visible.
        addItemType(2193, R.layout.story_download_header_item);
        addItemType(2185, R.layout.story_download_header_item);
        addItemType(2192, R.layout.story_download_header_item);
        addItemType(2184, R.layout.story_collect_default_item);
        addItemType(12614, R.layout.story_result_title_vh);
        addItemType(1906, R.layout.story_history_item_empty_vh);
        addItemType(34962, R.layout.layout_user_vh);
        addItemType(1912, R.layout.layout_user_vh);
        addItemType(1913, R.layout.layout_user_speak_vh);
        addItemType(2182, R.layout.video_vh_layout);
    }

    /**
     * Only looks up the row view and casts the item; nothing is bound to it.
     */
    private void bindVideo(BaseViewHolder holder, MultiItemEntity itemEntity) {
        LayoutVideoVh layoutVideoVh = (LayoutVideoVh) holder.getView(R.id.mLayoutVideoVh);
        VideoData videoData = (VideoData) itemEntity;
    }

    /**
     * Story row binder; the title view shows the story's user nickname, and the cover is bound
     * from the story.
     */
    private void bindStory(BaseViewHolder holder, MultiItemEntity itemEntity) {
        ItemStoryData itemStoryData = (ItemStoryData) itemEntity;
        Story story = itemStoryData.getStory();
        //play_count
        holder.setText(R.id.itemStoryAnchorCountTv, story.getPlayCount() + "");
        //story_len
        holder.setText(R.id.itemStoryAnchorStoryTimeTv, story.getStoryLen() + "");
        //title
        final AppCompatTextView itemStoryNameTv = (AppCompatTextView) holder.getView(R.id.itemStoryAnchorNameTv);
        itemStoryNameTv.setText(story.getUserNick());

        final LinearLayout contentLl = (LinearLayout) holder.getView(R.id.itemStoryAnchorContentLl);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.itemStoryAnchorCover);
        String url = story.getCover();
        // A null cover becomes an empty string before it reaches setImageURI.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        simpleDraweeView.setImageURI(url);
        // The cap is applied after layout so the container width is known, leaving 150 px for the
        // views beside the title.
        itemStoryNameTv.post(new Runnable() {
            @Override
            public void run() {
                int contentWidth = contentLl.getWidth();
                itemStoryNameTv.setMaxWidth(contentWidth - 150);
            }
        });
    }

    /**
     * Hands the whole AnchorInfo to the custom speaker layout view, which fills itself.
     */
    private void bindUserSpeak(BaseViewHolder holder, MultiItemEntity itemEntity) {
        AnchorInfo info = ((AnchorInfo) itemEntity);
        LayoutUserSpeakVh vh = (LayoutUserSpeakVh) holder.getView(R.id.mLayoutUserSpeakVh);
        vh.setData(info);
    }

    private void bindUserPlaceholder(BaseViewHolder holder, MultiItemEntity itemEntity) {

        final AnchorInfo info = ((AnchorInfo) itemEntity);
    }

    private void bindHeaderPlaceholder(BaseViewHolder holder, MultiItemEntity itemEntity) {
    }

    private void bindFooterPlaceholder(BaseViewHolder holder, MultiItemEntity itemEntity) {
    }

    /**
     * Indents are in dp converted to px: 2177, 2178 and 2181 get 115, 1912 gets 87, and every
     * other type gets 0.
     */
    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        if (getItemViewType(position) == 2178) {
            return DensityUtil.dip2px(mContext, 115f);
        } else if (getItemViewType(position) == 2177) {
            return DensityUtil.dip2px(mContext, 115f);
        } else if (getItemViewType(position) == 1912) {
            return DensityUtil.dip2px(mContext, 87f);
        } else if (getItemViewType(position) == 2181) {
            return DensityUtil.dip2px(mContext, 115f);
        }
        return 0;
    }

    protected void convertItem(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (item.getItemType()) {
            // History header: tvRandom shows the entity's story name and tvStart shows a fixed
            // clear label, and both register child clicks.
            case 2185:
                StoryPlayHistoryData storyPlayHistoryData = (StoryPlayHistoryData) item;
                holder.setText(R.id.tvRandom, storyPlayHistoryData.getStoryName());
                holder.setText(R.id.tvStart, "全部清空");
                holder.addOnClickListener(R.id.tvRandom);
                holder.addOnClickListener(R.id.tvStart);
                break;
            // Header with only the clear action: tvRandom is hidden.
            case 2192:
                holder.addOnClickListener(R.id.tvStart);
                holder.setText(R.id.tvStart, "全部清空");
                holder.setGone(R.id.tvRandom, false);
                break;
            // Header with only the tvRandom action: tvStart is hidden.
            case 2193:
                holder.addOnClickListener(R.id.tvRandom);
                holder.setGone(R.id.tvStart, false);
                break;
            // Collection row: the nickname line is shown only when the nickname is non-empty.
            case 2184: {
                ItemStoryData itemStoryData = (ItemStoryData) item;
                holder.setText(R.id.title, itemStoryData.getStory().getTitle());
                holder.setText(R.id.tvName, TextUtil.safeText(itemStoryData.getStory().getUserNick()));
                if (!TextUtil.isEmpty(itemStoryData.getStory().getUserNick())) {
                    holder.setGone(R.id.tvName, true);
                } else {
                    holder.setGone(R.id.tvName, false);
                }

            }
            break;

            case 2178:
                bindHeaderPlaceholder(holder, item);
                break;
            case 2177:
                bindFooterPlaceholder(holder, item);
                break;
            case 2179:
                bindStory(holder, item);
                break;
            case 34962:
                // User row: all fields go to the layout view's bind, and a child click is
                // registered on vhAttentionTv.
                AnchorInfo user = (AnchorInfo) item;
                LayoutUserVh u = (LayoutUserVh) holder.getView(R.id.mLayoutUserVh);
                u.bind(user.getUserId(), user.getAvatarUrl(), user.getType(), user.getListenerNumTxt(), user.getBrief(), user.getUserNick(), user.getIsFollow());
                holder.addOnClickListener(R.id.vhAttentionTv);
                break;
            case 12614:
                StoryResultTitleData title = (StoryResultTitleData) item;
                holder.setText(R.id.storyResultTitleTv, title.getTitle());

                break;
            // The item must be an ItemSpecialData for the shared binder's cast to succeed.
            case 2181: {
                AnchorDetailAdapter.bindSpecialAlbum(mContext, holder, item);
            }
            break;
            case 2182: {
                bindVideo(holder, item);
            }
            break;
            case 1913:
                bindUserSpeak(holder, item);
                break;
            case 1912:
                bindUserPlaceholder(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Only result title rows drop their divider; every other row keeps it.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        if (getItemViewType(position) == 12614) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every divider keeps a 14 dp right margin.
     */
    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return DensityUtil.dip2px(mContext, 14f);
    }

    /**
     * Library entry point for each bind; every list item must implement MultiItemEntity or this
     * cast throws.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convertItem(holder, (MultiItemEntity) item);
    }
}
