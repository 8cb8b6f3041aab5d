/*
 * Binds each row by the holder's view type, casting the entry to the wrapper class that type
 * expects. Album and video fields go to custom row views, while the story row is filled directly.
 * The same adapter also serves a divider decoration: shouldHideDivider, dividerSize and the margin
 * methods are asked per adapter position and look up the row's type. They decide whether a line is
 * drawn and how far it is indented from the same constants the layouts are registered under. The
 * context is kept only for dp-to-pixel conversion.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.PlayAllItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;
import com.obdeno.story.view.layout.LayoutAnchorAlbumVh;
import com.obdeno.story.view.layout.LayoutAnchorVideoVh;

import java.util.List;

/**
 * The anchor page's lists (albums, stories, videos) on the com.obdeno.story items, with the rows
 * of the anchor screen: 1909 an album (AlbumListItem), 1910 a story (StoryItem; its play icon is a
 * child click), 1912 a video (HistoryItem) and 30721 the "play all" header (PlayAllItem). It also
 * tells the divider which rows get one, how thick and how far indented.
 */
public class AlbumAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider, FlexibleDividerDecoration.SizeProvider,
        HorizontalDividerItemDecoration.MarginProvider {
    /**
     * An entry reporting one of these ids must be of the matching wrapper class, because convert
     * casts by type without checking.
     */
    public static final int TYPE_ALBUM = 1909;
    public static final int TYPE_STORY = 1910;
    public static final int TYPE_VIDEO = 1912;
    public static final int TYPE_PLAY_ALL = 30721;

    private final Context context;

    public AlbumAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_ALBUM, R.layout.vh_anchor_album);
        addItemType(TYPE_STORY, R.layout.vh_story_anchor);
        addItemType(TYPE_VIDEO, R.layout.vh_anchor_video);
        addItemType(TYPE_PLAY_ALL, R.layout.vh_story_anchor_all);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A view type with no case below is left exactly as it was inflated.
        switch (helper.getItemViewType()) {
            case TYPE_ALBUM: {
                SpecialInfo album = ((AlbumListItem) item).getSpecialInfo();
                if (album != null) {
                    LayoutAnchorAlbumVh row = helper.getView(R.id.mLayoutAnchorAlbumVh);
                    // The fourth setData argument is always an empty string, so that field of the
                    // album row stays blank.
                    row.setData(album.getCover(), album.getTitle(), album.getRecommend(), "", album.getPlayCount());
                }
                break;
            }
            case TYPE_STORY: {
                Story story = ((StoryItem) item).getStory();
                if (story != null) {
                    SimpleDraweeView cover = helper.getView(R.id.itemStoryAnchorCover);
                    cover.setImageURI(TextUtils.isEmpty(story.getCover()) ? "" : story.getCover());
                    // Null text fields become empty strings and the time text is always cleared,
                    // so a reused row shows no leftover text from an earlier story.
                    helper.setText(R.id.itemStoryAnchorNameTv, story.getTitle() == null ? "" : story.getTitle());
                    helper.setText(R.id.itemStoryAnchorCountTv, story.getPlayCountTxt() == null ? "" : story.getPlayCountTxt());
                    helper.setText(R.id.itemStoryAnchorStoryTimeTv, story.getStoryLen() == null ? "" : story.getStoryLen());
                    helper.setText(R.id.itemStoryAnchorTimeTv, "");
                }
                // The icon is set even when the story is null: a StoryItem whose state equals play
                // shows the stop image, any other state the play image, so a state change needs
                // the row rebound before the icon updates.
                ImageView playIv = helper.getView(R.id.itemStoryAnchorPlayIv);
                boolean playing = StoryState.play.equals(((StoryItem) item).getStoryState());
                playIv.setImageResource(playing ? R.mipmap.story_stop : R.mipmap.story_play);
                // Registering the icon makes its taps arrive through the adapter's
                // item-child-click listener with the row position, not as a row click.
                helper.addOnClickListener(R.id.itemStoryAnchorPlayIv);
                break;
            }
            case TYPE_VIDEO: {
                VideoInfoReturn.Video video = ((HistoryItem) item).getVideo();
                if (video != null) {
                    LayoutAnchorVideoVh row = helper.getView(R.id.mLayoutAnchorVideoVh);
                    row.setData(video.getCoverUrl(), video.getTitle(), video.getPlayCount(), video.getVideoLen(), video.getCreateTime());
                }
                break;
            }
            case TYPE_PLAY_ALL: {
                // The header reads its count from the PlayAllItem, e.g. a total of 12 shows 共12首,
                // and always uses the app logo as its cover.
                helper.setText(R.id.itemStoryAnchorCountTv, "共" + ((PlayAllItem) item).getTotalCount() + "首");
                SimpleDraweeView sdv = helper.getView(R.id.itemStoryCover);
                sdv.setActualImageResource(R.mipmap.logo);
                break;
            }
            default:
                break;
        }
    }

    /** Only album, story, video and header rows draw a divider. */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // The type is read at the adapter position: a position holding a 1910 story returns false
        // and gets a line, while any unlisted type returns true.
        int type = getItemViewType(position);
        return !(type == TYPE_ALBUM || type == TYPE_STORY || type == TYPE_VIDEO || type == TYPE_PLAY_ALL);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Half a dp converted to pixels is clamped to at least 1, so the line does not vanish on a
        // density where that conversion gives 0.
        return Math.max(1, DensityUtil.dip2px(context, 0.5f));
    }

    /** The divider starts under the row's text: 104 dp after an album cover, 68 dp after a story's. */
    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // Play-all headers share the 68 dp story indent, videos are indented 14 dp and any other
        // type starts at the left edge; at a density of 3, 104 dp is about 312 px.
        int type = getItemViewType(position);
        if (type == TYPE_ALBUM) {
            return DensityUtil.dip2px(context, 104f);
        } else if (type == TYPE_STORY || type == TYPE_PLAY_ALL) {
            return DensityUtil.dip2px(context, 68f);
        } else if (type == TYPE_VIDEO) {
            return DensityUtil.dip2px(context, 14f);
        }
        return 0;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        // No type gets a right margin, so each line runs to the list's right edge.
        return 0;
    }
}
