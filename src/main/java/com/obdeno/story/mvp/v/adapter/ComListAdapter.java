/*
 * Binds rows by view type. The banner hands its list and listener to a BannerView, the tag row
 * builds one TextView per tag in code, and story and album cells share one layout and the bindCell
 * helper. Tag selection lives in each TagInfo's select flag, so a tap changes the shared data,
 * rebinds the whole list through notifyDataSetChanged and only then informs the tag listener. The
 * empty row has no binding, and the fragment field is only stored and returned for callers.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.AlbumItem;
import com.obdeno.story.mvp.m.BannerItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.TagItem;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;
import com.obdeno.story.mvp.v.listener.TagClickListener;
import com.obdeno.story.view.banner.BannerView;

import java.util.List;

/**
 * The common grid list of the story screens (tag, category, newest, hottest ... lists): full-width
 * rows for the empty placeholder (26768), banner (26770), sort buttons (26771) and tags (26773),
 * and one-column cells for stories (26769) and albums (26774). Row clicks are the screens' own
 * listeners; the sort row reports radio_left/radio_right as child clicks.
 */
public class ComListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Entries must be of the wrapper class their type implies (BannerItem, TagItem, StoryItem,
     * AlbumItem), because convert casts by type; the album type reuses the story cell layout.
     */
    public static final int TYPE_EMPTY = 26768;
    public static final int TYPE_STORY = 26769;
    public static final int TYPE_BANNER = 26770;
    public static final int TYPE_SORT = 26771;
    public static final int TYPE_TAGS = 26773;
    public static final int TYPE_ALBUM = 26774;

    private final Context context;
    private Fragment fragment;
    /**
     * The banner listener is given to the banner view at bind time, so it must be set before the
     * banner row binds; the tag listener is read only when a tag is tapped.
     */
    private BannerView.OnBannerListener onBannerListener;
    private TagClickListener tagClickListener;

    public ComListAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_EMPTY, R.layout.vh_empty);
        addItemType(TYPE_STORY, R.layout.vh_com_story);
        addItemType(TYPE_BANNER, R.layout.vh_com_banner);
        addItemType(TYPE_SORT, R.layout.vh_com_sort);
        addItemType(TYPE_TAGS, R.layout.vh_com_tags);
        addItemType(TYPE_ALBUM, R.layout.vh_com_story);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setOnBannerListener(BannerView.OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_BANNER:
                BannerView bannerView = helper.getView(R.id.com_banner);
                bannerView.setOnBannerListener(onBannerListener);
                bannerView.setBanners(((BannerItem) item).getBanners());
                break;
            case TYPE_SORT:
                // The sort row binds no data; registering both radio ids is what makes their taps
                // reach the item-child-click listener.
                helper.addOnClickListener(R.id.radio_left, R.id.radio_right);
                break;
            case TYPE_TAGS:
                bindTags((LinearLayout) helper.getView(R.id.com_tags), ((TagItem) item).getTags());
                break;
            case TYPE_STORY:
                Story story = ((StoryItem) item).getStory();
                if (story != null) {
                    // A story shows its play-count text and an album its play count, both in the
                    // same count field.
                    bindCell(helper, story.getCover(), story.getTitle(), story.getPlayCountTxt());
                }
                break;
            case TYPE_ALBUM:
                SpecialInfo album = ((AlbumItem) item).getSpecialInfo();
                if (album != null) {
                    bindCell(helper, album.getCover(), album.getTitle(), album.getPlayCount());
                }
                break;
            default:
                break;
        }
    }

    private void bindCell(BaseViewHolder helper, String cover, String title, String count) {
        SimpleDraweeView coverView = helper.getView(R.id.com_cover);
        // An empty cover sets a null URI, which clears a recycled cell's old picture instead of
        // leaving it in place.
        if (!TextUtils.isEmpty(cover)) {
            coverView.setImageURI(cover);
        } else {
            coverView.setImageURI((String) null);
        }
        helper.setText(R.id.com_title, title == null ? "" : title);
        helper.setText(R.id.com_count, count == null ? "" : count);
    }

    /** One text per tag; the selected tag is highlighted, a tap selects it and tells the listener. */
    private void bindTags(LinearLayout container, final List<TagInfo> tags) {
        // Tag views are created on each bind, so the container is emptied first; a null tag list
        // leaves the row empty.
        container.removeAllViews();
        if (tags == null) {
            return;
        }
        // Eight dp of side padding, truncated to whole pixels: at density 3 this is 24 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (final TagInfo tag : tags) {
            TextView tv = new TextView(context);
            tv.setText(tag.getTagName());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            // The select flag read here is the one the click listener below rewrites.
            tv.setTextColor(tag.isSelect() ? context.getResources().getColor(R.color.common_orange_dark) : 0xFF333333);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is by object identity: the tapped tag is set and every other tag
                    // in the same list is cleared, so only the tapped object stays selected, even
                    // if another tag has equal content.
                    for (TagInfo other : tags) {
                        other.setSelect(other == tag);
                    }
                    // Rebinding the whole list is what recolours the tags, since colours are set
                    // only while binding; the listener is called after that with the tapped tag.
                    notifyDataSetChanged();
                    if (tagClickListener != null) {
                        tagClickListener.onTagSelected(tag);
                    }
                }
            });
            container.addView(tv);
        }
    }
}
