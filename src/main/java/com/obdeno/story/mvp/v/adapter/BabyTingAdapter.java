/*
 * Binds every row by view type onto shared layouts: the three head types all use the head layout,
 * and the four cell-row types all use one row layout. Each cell row's horizontal container is
 * emptied and rebuilt on every bind. Cells and tag buttons are plain views created in code, each
 * with a click listener that starts the album, tag or story screen itself. The banner, category
 * and random-play listeners are stored by setters. The banner listener is read when a head row
 * binds and the other two when a tap happens, so the first must be set before binding and the
 * others before tapping.
 */
package com.obdeno.story.mvp.v.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.BannerItem2;
import com.obdeno.story.mvp.m.CategoryItem;
import com.obdeno.story.mvp.m.RecommendItem;
import com.obdeno.story.mvp.m.VipItem;
import com.obdeno.story.mvp.m.apimodel.pojo.CateTagInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.TagActivity;
import com.obdeno.story.mvp.v.listener.OnCategoryClickListener;
import com.obdeno.story.mvp.v.listener.RandomPlayClickListener;
import com.obdeno.story.view.banner.BannerView;

import java.util.List;

/**
 * The list of the obdeno home tabs (baby, mother, recommend): a head row (banners, tag buttons;
 * the baby tab's also the random-play row), section titles, and rows of album and story cells
 * (VIP albums, recommendations, one row per tag). A title's click goes to the category listener,
 * a cell opens its album or plays its story.
 */
public class BabyTingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * An entry's class must match its type (BannerItem2 for the heads, CategoryItem, VipItem for
     * both VIP types, RecommendItem for recommend and tag), because convert casts by type.
     */
    public static final int TYPE_HEAD_RECOMMEND = 30864;
    public static final int TYPE_CATEGORY = 30866;
    public static final int TYPE_VIP = 30870;
    public static final int TYPE_RECOMMEND = 30871;
    public static final int TYPE_TAG = 30872;
    public static final int TYPE_HEAD_RANDOM = 30873;
    public static final int TYPE_HEAD_MOTHER = 30976;
    public static final int TYPE_VIP_ALBUMS = 81937;

    private final Context context;
    /**
     * A null listener makes its tap do nothing, except the banner listener, which is passed on to
     * the banner view even when null.
     */
    private BannerView.OnBannerListener onBannerListener;
    private OnCategoryClickListener onCategoryClickListener;
    private RandomPlayClickListener randomPlayClickListener;

    public BabyTingAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_HEAD_RECOMMEND, R.layout.vh_index_head);
        addItemType(TYPE_HEAD_RANDOM, R.layout.vh_index_head);
        addItemType(TYPE_HEAD_MOTHER, R.layout.vh_index_head);
        addItemType(TYPE_CATEGORY, R.layout.vh_index_category);
        addItemType(TYPE_VIP, R.layout.vh_index_row);
        addItemType(TYPE_VIP_ALBUMS, R.layout.vh_index_row);
        addItemType(TYPE_RECOMMEND, R.layout.vh_index_row);
        addItemType(TYPE_TAG, R.layout.vh_index_row);
    }

    public void setOnBannerListener(BannerView.OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public void setRandomPlayClickListener(RandomPlayClickListener randomPlayClickListener) {
        this.randomPlayClickListener = randomPlayClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_HEAD_RECOMMEND:
            case TYPE_HEAD_RANDOM:
            case TYPE_HEAD_MOTHER:
                bindHead(helper, (BannerItem2) item);
                break;
            case TYPE_CATEGORY:
                CategoryItem categoryItem = (CategoryItem) item;
                // A null category shows an empty name; the more text falls back to the subtitle
                // when absent, and to empty when both are null.
                helper.setText(R.id.index_cat_name, categoryItem.getCategory() == null ? "" : categoryItem.getCategory().getName());
                String more = categoryItem.getMoreText() != null ? categoryItem.getMoreText() : categoryItem.getSubTitle();
                helper.setText(R.id.index_cat_more, more == null ? "" : more);
                // A new click listener is set on every bind, replacing the one from the row's
                // previous use.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCategoryClickListener != null) {
                            // The position is the entry's index in the data list, not an index
                            // among categories: with one header view, a title at adapter position
                            // 3 reports 2.
                            onCategoryClickListener.onCategoryClick(helper.getAdapterPosition() - getHeaderLayoutCount());
                        }
                    }
                });
                break;
            case TYPE_VIP:
            case TYPE_VIP_ALBUMS:
                LinearLayout vipCells = helper.getView(R.id.index_row_cells);
                // Cells are added in code on every bind, so the container is cleared first;
                // without this a recycled row would also keep the previous row's cells.
                vipCells.removeAllViews();
                addAlbums(context, vipCells, ((VipItem) item).getAlbums());
                break;
            case TYPE_RECOMMEND:
            case TYPE_TAG:
                LinearLayout cells = helper.getView(R.id.index_row_cells);
                cells.removeAllViews();
                CateTagInfo data = ((RecommendItem) item).getData();
                // A recommendation or tag row lists its albums first and its stories after them; a
                // null payload leaves the row empty.
                if (data != null) {
                    addAlbums(context, cells, data.getAlbum());
                    addStories(context, cells, data.getStory());
                }
                break;
            default:
                break;
        }
    }

    private void bindHead(final BaseViewHolder helper, BannerItem2 item) {
        BannerView bannerView = helper.getView(R.id.index_banner);
        // Set on every bind, so each banner uses the listener current at bind time; a listener set
        // later reaches only rows bound afterwards.
        bannerView.setOnBannerListener(onBannerListener);
        bannerView.setBanners(item.getBanners());
        LinearLayout buttons = helper.getView(R.id.index_buttons);
        buttons.removeAllViews();
        if (item.getButtonTags() != null) {
            // Twelve dp of side padding per tag button, truncated to whole pixels: at a density of
            // 2.75 this is 33 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (final TagBtnInfo tag : item.getButtonTags()) {
                TextView tv = new TextView(context);
                tv.setText(tag.getName());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, 0, padding, 0);
                tv.setTextColor(0xFF333333);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button captures its own tag, so a tap opens the tag screen with
                        // that tag's name and id.
                        TagActivity.startWithTitle(context, tag.getName(), tag.getId());
                    }
                });
                buttons.addView(tv);
            }
        }
        // The three head types share one layout; only the random type shows the random-play block,
        // and setGone hides it for the other two.
        boolean random = helper.getItemViewType() == TYPE_HEAD_RANDOM;
        helper.setGone(R.id.index_random, random);
        if (random) {
            // The prompt is the random title's text, or empty when no random title is present.
            helper.setText(R.id.itemIndexRandomPromptTv, item.getRandTitle() == null ? "" : item.getRandTitle().getTitle());
            helper.getView(R.id.itemIndexRandomPlayIb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (randomPlayClickListener != null) {
                        // As with category titles, the reported position is the data index after
                        // subtracting the header count.
                        randomPlayClickListener.onRandomPlayClick(helper.getAdapterPosition() - getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    /** One cell per album; a click opens the album. */
    static void addAlbums(final Context context, LinearLayout cells, List<SpecialInfo> albums) {
        // A null list adds no cells; together with the clearing done in convert, the row then
        // stays empty.
        if (albums == null) {
            return;
        }
        for (final SpecialInfo album : albums) {
            addCell(context, cells, album.getCover(), album.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialExtActivity.start(context, album.getAlbumId());
                }
            });
        }
    }

    static void addStories(final Context context, LinearLayout cells, List<Story> stories) {
        if (stories == null) {
            return;
        }
        for (final Story story : stories) {
            addCell(context, cells, story.getCover(), story.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playing needs an Activity; with any other context the story cell is shown,
                    // but its tap does nothing.
                    if (context instanceof Activity) {
                        StoryPlayActivity.startPlayById((Activity) context, story.getStoryId(), story.getVersionId());
                    }
                }
            });
        }
    }

    /** One cell: a square cover with the title under it. */
    private static void addCell(Context context, LinearLayout cells, String cover, String title, View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes come from the display density and are truncated: at density 2 a cell is 200 px
        // wide with 12 px margins on every side.
        int size = (int) (100 * density);
        int margin = (int) (6 * density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellParams.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(cellParams);
        SimpleDraweeView coverView = new SimpleDraweeView(context);
        coverView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        // The grey background shows behind the cover until it loads, and is all the cell shows
        // when the cover is null or empty.
        coverView.setBackgroundColor(0xFFDDDDDD);
        if (!TextUtils.isEmpty(cover)) {
            coverView.setImageURI(cover);
        }
        cell.addView(coverView);
        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "" : title);
        // Titles wrap to at most two lines; a null title shows as empty.
        titleView.setMaxLines(2);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(13);
        cell.addView(titleView);
        cell.setOnClickListener(listener);
        cells.addView(cell);
    }
}
