/*
 * Multi-type RecyclerView adapter for an anchor's detail list. The constructor maps item type
 * codes to layouts, and convert casts each item and hands it to convertItem, which binds by type:
 * album and story titles with counts, special albums, story rows, video rows, an "all" row and an
 * empty spacer. It is also the divider provider: shouldHideDivider keeps dividers only under
 * album, story, "all" and video rows, and dividerLeftMargin indents each of those by type.
 * bindSpecialAlbum is static so other adapters can bind the same album layout.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.BaseDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.model.data.AnchorIntroData;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.StoryState;
import com.jalmerio.qbstory.model.data.VideoData;
import com.obdeno.story.view.layout.LayoutAnchorAlbumVh;
import com.obdeno.story.view.layout.LayoutAnchorVideoVh;
import com.jalmerio.story.R;

import java.util.List;

public class AnchorDetailAdapter extends BaseMultiItemQuickAdapter implements BaseDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Used by bindStory to decode the play and stop bitmaps; the divider and binder code use the
     * library's mContext instead.
     */
    private Context context;

    public AnchorDetailAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;

        // Each code must equal the getItemType of the entity placed in the list; 1907 and 1908
        // share a layout and differ only in the label text written in convertItem.
        addItemType(1912, R.layout.vh_anchor_video);
        addItemType(1906, R.layout.story_history_item_empty_vh);
        addItemType(1907, R.layout.anchor_title_vh);
        addItemType(1908, R.layout.anchor_title_vh);
        addItemType(1909, R.layout.vh_anchor_album);
        addItemType(1910, R.layout.vh_story_anchor);
        addItemType(1911, R.layout.anchor_special_all_vh);
        addItemType(30721, R.layout.vh_story_anchor_all);
    }

    /**
     * The entity must be an ItemSpecialData with a non-null SpecialInfo. The newest item title
     * gets a fixed prefix, and the date is joined by string concatenation, so a null date shows as
     * "null".
     */
    public static void bindSpecialAlbum(Context context, BaseViewHolder holder, MultiItemEntity itemEntity) {
        ItemSpecialData itemSpecialData = (ItemSpecialData) itemEntity;
        SpecialInfo si = itemSpecialData.getSpecialInfo();
        LayoutAnchorAlbumVh layoutAnchorAlbumVh = (LayoutAnchorAlbumVh) holder.getView(R.id.mLayoutAnchorAlbumVh);
        layoutAnchorAlbumVh.setData(si.getCover(), si.getTitle(), "最新 - " + si.getNewItemTitle(), si.getDate() + "", si.getPlayCount());
    }

    /**
     * Every field comes from one VideoInfo, so getVideoInfo must not return null.
     */
    private void bindVideo(BaseViewHolder holder, MultiItemEntity itemEntity) {
        LayoutAnchorVideoVh layoutAnchorVideoVh = (LayoutAnchorVideoVh) holder.getView(R.id.mLayoutAnchorVideoVh);
        VideoData videoData = (VideoData) itemEntity;
        layoutAnchorVideoVh.setData(videoData.getVideoInfo().getCoverUrl(), videoData.getVideoInfo().getTitle(), videoData.getVideoInfo().getPlayCount(), videoData.getVideoInfo().getVideoLen(), videoData.getVideoInfo().getCreateTime());
    }

    /**
     * Fills a story row and sets the play icon from the item's StoryState, then registers a child
     * click on that icon so the adapter's child click listener can toggle playback.
     */
    private void bindStory(BaseViewHolder holder, MultiItemEntity itemEntity) {
        ItemStoryData itemStoryData = (ItemStoryData) itemEntity;
        StoryOrAlbumBean storyOrAlbumBean = itemStoryData.getStoryOrAlbumBean();


        ImageView playIv = (ImageView) holder.getView(R.id.itemStoryAnchorPlayIv);
        //play_count
        holder.setText(R.id.itemStoryAnchorCountTv, storyOrAlbumBean.getPlayCount() + "");
        //story_len
        holder.setText(R.id.itemStoryAnchorStoryTimeTv, storyOrAlbumBean.getStoryLen() + "");
        //title
        final AppCompatTextView itemStoryNameTv = (AppCompatTextView) holder.getView(R.id.itemStoryAnchorNameTv);
        itemStoryNameTv.setText(storyOrAlbumBean.getTitle() + "");
        //date
        TextView dateTv = (TextView) holder.getView(R.id.itemStoryAnchorTimeTv);
        dateTv.setText(storyOrAlbumBean.getDate() + "");

        final LinearLayout contentLl = (LinearLayout) holder.getView(R.id.itemStoryAnchorContentLl);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.itemStoryAnchorCover);
        String url = storyOrAlbumBean.getCover();
        // A null cover becomes an empty string, so setImageURI always gets a String.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        simpleDraweeView.setImageURI(url);
        // Posted so the width is read after layout, when it is no longer 0. The title is capped
        // 150 px short of its container; for example a 600 px content area gives a 450 px max
        // width.
        itemStoryNameTv.post(new Runnable() {
            @Override
            public void run() {
                int contentWidth = contentLl.getWidth();
                itemStoryNameTv.setMaxWidth(contentWidth - 150);
            }
        });
        // A null state counts as not playing, so the row shows the play icon and an unselected
        // title.
        if (itemStoryData.getStoryState() != null && itemStoryData.getStoryState().equals(StoryState.play)) {
            // The bitmap is decoded from resources again on every bind of a playing row.
            playIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.story_stop));
            itemStoryNameTv.setSelected(true);
        } else {
            playIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.story_play));
            itemStoryNameTv.setSelected(false);
        }
        holder.addOnClickListener(R.id.itemStoryAnchorPlayIv);
    }

    /**
     * Indents are in dp converted to px: 1909 gets 104, 1910 and 30721 get 68, 1912 gets 14. Every
     * other type gets 0, and its divider is hidden by shouldHideDivider anyway.
     */
    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        if (getItemViewType(position) == 1909) {
            return DensityUtil.dip2px(mContext, 104f);
        } else if (getItemViewType(position) == 1910 || getItemViewType(position) == 30721) {
            return DensityUtil.dip2px(mContext, 68f);
        } else if (getItemViewType(position) == 1912) {
            return DensityUtil.dip2px(mContext, 14f);
        }
        return 0;
    }

    /**
     * Dispatches on the entity's own type code, and each case casts to a concrete class, so a code
     * paired with the wrong class throws ClassCastException.
     */
    protected void convertItem(BaseViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1907: {
                final AnchorIntroData anchorIntroData = (AnchorIntroData) item;
                holder.setText(R.id.anchor_title_vh_tv, "专辑（" + anchorIntroData.getNum() + "）");
                break;
            }
            case 1908: {
                final AnchorIntroData anchorIntroData = (AnchorIntroData) item;
                holder.setText(R.id.anchor_title_vh_tv, "故事（" + anchorIntroData.getNum() + "）");
                break;
            }
            case 1909: {
                bindSpecialAlbum(mContext, holder, item);
                break;
            }
            // The "all" row shows the total count and always uses the app logo as its cover.
            case 30721: {
                AnchorIntroData anchorIntroData = (AnchorIntroData) item;
                holder.setText(R.id.itemStoryAnchorCountTv, "共" + anchorIntroData.getNum() + "首");
                SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.itemStoryCover);
                sdv.setActualImageResource(R.mipmap.logo);
                break;
            }
            // The empty spacer row is painted in the divider colour.
            case 1906: {
                holder.getView(R.id.ll_base_empty_vh).setBackgroundColor(mContext.getResources().getColor(R.color.divider));
                break;
            }

            case 1910: {
                bindStory(holder, item);
                break;
            }

            case 1912: {
                bindVideo(holder, item);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Dividers appear only under special album, story, "all" and video rows; titles, spacers and
     * unknown types get none.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        if (getItemViewType(position) == 1909 || getItemViewType(position) == 1910 || getItemViewType(position) == 30721 || getItemViewType(position) == 1912) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every visible divider keeps the same 10 dp right margin.
     */
    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return DensityUtil.dip2px(mContext, 10f);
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
