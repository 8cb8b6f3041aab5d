/*
 * Shows mixed search results in one RecyclerView: stories, tags, albums, videos, section titles,
 * "more" rows, empty states and an I-will-speak entry. bindItem dispatches on each item's type,
 * either to a bind method for that type or to an inline text set. The adapter is also the divider
 * provider for the list's decoration, so dividerLeftMargin and shouldHideDivider look up the view
 * type at a position to decide the inset and visibility. Tag and album titles are built by passing
 * AppUtil.formatStorySearchStr output through Html.fromHtml.
 */
package com.jalmerio.qbstory.view.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.data.StoryResultTagData;
import com.jalmerio.qbstory.model.data.StoryResultTitleData;
import com.jalmerio.qbstory.model.data.TagInfo;
import com.jalmerio.qbstory.model.data.VideoData;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.widget.layout.LayoutAlbumItem;
import com.jalmerio.qbstory.view.widget.layout.LayoutIWillSpeakStoryVh;
import com.jalmerio.qbstory.view.widget.layout.LayoutSearchStoryVh;
import com.jalmerio.qbstory.view.widget.layout.LayoutVideoVh;
import com.jalmerio.story.R;

import java.util.List;

public class ResultAdapter extends BaseMultiItemQuickAdapter implements FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.DividerProvider {

    /**
     * Each type number registered here must match a case in bindItem. The four content types
     * 12609, 12611, 12612 and 12617 must also stay listed in both dividerLeftMargin and
     * shouldHideDivider.
     */
    public ResultAdapter(List data) {
        super(data);
        addItemType(12609, R.layout.vh_story_search_layout);
        addItemType(12611, R.layout.story_result_item_label_vh);
        addItemType(12612, R.layout.layout_album_item);
        addItemType(12617, R.layout.video_vh_layout);
        addItemType(12614, R.layout.story_result_title_vh);
        addItemType(12616, R.layout.story_result_title_more_vh);
        addItemType(12615, R.layout.story_history_item_empty_vh);
        addItemType(12624, R.layout.item_iwill_speak);
        addItemType(12641, R.layout.vh_search_result_empty);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A list item that does not implement MultiItemEntity fails here with a ClassCastException.
        bindItem(helper, (MultiItemEntity) item);
    }


    /**
     * All drawing for this row is left to the custom layout view, so the view under
     * itemIWiLLSpeakLayout must be a LayoutIWillSpeakStoryVh.
     */
    private void bindIWillSpeak(BaseViewHolder holder, ItemStoryData data) {
        LayoutIWillSpeakStoryVh vh = (LayoutIWillSpeakStoryVh) holder.getView(R.id.itemIWiLLSpeakLayout);
        vh.setData(data);
    }


    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // Only story, tag, album and video rows get a 14dp divider inset, while titles and empty
        // rows get none. These are the same four types that shouldHideDivider keeps the divider
        // for, so the two lists must change together.
        if (getItemViewType(position) == 12612 || getItemViewType(position) == 12611
                || getItemViewType(position) == 12609 || getItemViewType(position) == 12617) {
            // Converts 14dp to pixels for the current density. For example, at density 3.0 this
            // gives 42px.
            return DensityUtil.dp2px(mContext, 14.0F);

        }
        return 0;
    }

    /**
     * Sets the formatted tag name, the tag's text in the count view, and the icon by URI. Items
     * that are not StoryResultTagData leave the row as it was. Any exception here, such as from a
     * null tag, is printed and swallowed so the other rows still bind.
     */
    private void bindTagItem(BaseViewHolder holder, MultiItemEntity item) {
        try {

            if (item instanceof StoryResultTagData) {
                StoryResultTagData info = (StoryResultTagData) item;
                TagInfo tag = info.getTag();

                SimpleDraweeView qbbTagImg = (SimpleDraweeView) holder.getView(R.id.storyResultItemImgFPV);
                TextView qbbTagTitleTv = (TextView) holder.getView(R.id.storyResultItemImgTitleTv);
                TextView qbbTagCountTv = (TextView) holder.getView(R.id.storyResultItemImgCountTv);


                qbbTagTitleTv.setText(Html.fromHtml(
                        AppUtil.formatStorySearchStr("#ff8900",
                                tag.getTagName(), info.getSearchContent())));

                qbbTagCountTv.setText(tag.getTxt());
                qbbTagImg.setImageURI(tag.getIcon());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requires an ItemSpecialData item, because the cast is unchecked. All values come from its
     * SpecialInfo and are handed to LayoutAlbumItem.bindData.
     */
    private void bindAlbumItem(BaseViewHolder holder, MultiItemEntity item) {

        LayoutAlbumItem albumItem = (LayoutAlbumItem) holder.getView(R.id.layout_album_item);

        ItemSpecialData specialData = (ItemSpecialData) item;
        SpecialInfo specialInfo = specialData.getSpecialInfo();

        // Content type 0 labels the count as stories, and any other value labels it as videos. For
        // example, 5 items of type 0 give "5个故事".
        String length = specialInfo.getAlbumContentType() == 0 ? (specialInfo.getItemLength() + "个故事") : specialInfo.getItemLength() + "个视频";

        // A blank newest-item title gives an empty string instead of the "更新到：" prefix on its own.
        String newest = TextUtils.isEmpty(specialInfo.getNewItemTitle()) ? "" : "更新到：" + specialInfo.getNewItemTitle();

        // A price shows only for album types 1, 3 and 4, and only when it parses above zero. For
        // example, "9.9" on type 1 gives "9.9元", while "0" or album type 2 give an empty string.
        // parseFloat throws on a null or non-numeric price for those three types.
        String price = specialInfo.getAlbumType() == 1 || specialInfo.getAlbumType() == 3 || specialInfo.getAlbumType() == 4 ? Float.parseFloat(specialInfo.getPrice()) > 0 ? specialInfo.getPrice() + "元" : "" : "";

        // The icon follows the same content-type test as the count label, so the icon and the
        // wording always agree.
        int ic_id_mark = specialInfo.getAlbumContentType() == 0 ? R.mipmap.ic_story_num_g : R.mipmap.icon_shipin_hui_3x;
        albumItem.bindData(  specialInfo.getTitle(),
                specialInfo.getRecommend(),
                specialInfo.getCover(),
                ic_id_mark,
                length,
                price,
                newest,
                specialInfo.getVipDiscounts(),
                specialInfo.getAlbumType());

        // Runs after bindData, so the highlighted search-match title is what shows in tvName.
        TextView tvName = (TextView) albumItem.findViewById(R.id.tvName);
        tvName.setText(Html.fromHtml(
                AppUtil.formatStorySearchStr("#ff8900",
                        specialInfo.getTitle(), specialData.getSearchContent())));
    }

    /**
     * Only VideoData items are bound, and other items of type 12617 leave the row unchanged.
     * Display fields come from the item's VideoInfo, and the search text is passed along with
     * them.
     */
    private void bindVideoItem(BaseViewHolder holder, MultiItemEntity item) {

        if (item instanceof VideoData) {

            LayoutVideoVh layout = (LayoutVideoVh) holder.getView(R.id.mLayoutVideoVh);

            VideoData d = (VideoData) item;

            layout.bindWithVip(  d.getVideoInfo().getCoverUrl(),
                    d.getVideoInfo().getTitle(),
                    d.getSearchContent(),
                    d.getVideoInfo().getCateName(),
                    d.getVideoInfo().getVideoLen(),
                    d.getVideoInfo().getPlayCount(),
                    d.getVideoInfo().getAlbumId(),
                    d.getVideoInfo().getAlbumType());
        }

    }


    /**
     * The cast to ItemStoryData is unchecked, and the LayoutSearchStoryVh view fills in the row
     * itself.
     */
    private void bindSearchStory(BaseViewHolder holder, MultiItemEntity item) {

        ItemStoryData story = (ItemStoryData) item;
        LayoutSearchStoryVh storyVh = (LayoutSearchStoryVh) holder.getView(R.id.layout_search_story_vh);
        storyVh.setData(story);

    }

    /**
     * Returns false for the four content types, so only they get a horizontal divider; titles,
     * "more" rows and empty rows get none.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        //搜索结果的其他
        if (getItemViewType(position) == 12612
                || getItemViewType(position) == 12611
                || getItemViewType(position) == 12609
                || getItemViewType(position) == 12617) {

            return false;
        }
        return true;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        // No row gets a right inset, whatever its type.
        return 0;
    }


    /**
     * Each item's type must also be registered in the constructor, so that the holder's layout
     * contains the ids used in its case. Types 12641, 12614 and 12616 all cast to
     * StoryResultTitleData: 12641 shows its prompt, and the other two show its title in different
     * layouts.
     */
    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {


        switch (item.getItemType()) {

            case 12609://故事
                bindSearchStory(holder, item);
                break;
            case 12612://专辑
                bindAlbumItem(holder, item);
                break;
            case 12617://视频
                bindVideoItem(holder, item);
                break;

            case 12611://标签
                bindTagItem(holder, item);
                break;

            case 12615://搜索故事结果为空

                LinearLayout layoutEmpty = (LinearLayout) holder.getView(R.id.ll_base_empty_vh);
                // The empty row's background is set to the divider color on every bind.
                layoutEmpty.setBackgroundColor(mContext.getResources().getColor(R.color.divider));
                break;

            case 12624:
                bindIWillSpeak(holder, (ItemStoryData) item);
                break;
            case 12641:
                holder.setText(R.id.tv_search_emptyy, ((StoryResultTitleData) item).getPrompt());
                break;
            case 12614:
                holder.setText(R.id.storyResultTitleTv, ((StoryResultTitleData) item).getTitle());
                break;
            case 12616:
                holder.setText(R.id.storyResultTitleMoreTv, ((StoryResultTitleData) item).getTitle());
                break;

        }
    }


}
