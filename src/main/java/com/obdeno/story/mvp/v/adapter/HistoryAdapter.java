/*
 * The constructor registers a layout for each numeric row type. convert then switches on the
 * holder's view type and casts the entry to the class that type carries, so an entry stored under
 * a type whose case expects another class fails with a ClassCastException. The static helpers
 * bindRow and bindAnchor fill the shared search-result and user layouts. The divider callbacks
 * check the same view types to hide or indent the line.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.view.widget.layout.LayoutUserVh;
import com.jalmerio.story.R;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.AnchorItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.TitleItem;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

/**
 * The rows of the shared list screen (ComListActivity): stories (2177, 2179, 2180), albums (2178, 2181), collected videos (2182),
 * anchors (34962 in the follow and listener lists, 1912 elsewhere) with their follow button vhAttentionTv,
 * section titles (12614), and the collected and played stories of the "my" lists (2184 story, 2183 album, 2185 and
 * 2193 play-all rows; 2185 also clears all). It gives the divider its margins: rows with a cover start the line after it.
 */
public class HistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements HorizontalDividerItemDecoration.DividerProvider, FlexibleDividerDecoration.VisibilityProvider {
    /**
     * Used only to turn the divider's 87dp indent into pixels.
     */
    private final Context context;

    public HistoryAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // These seven story, album and video types share the search-result layout and differ only
        // in how convert reads their entry.
        for (int type : new int[] {2177, 2178, 2179, 2180, 2181, 2182, 2183}) {
            addItemType(type, R.layout.vh_search_result);
        }
        addItemType(34962, R.layout.layout_user_vh);
        addItemType(1912, R.layout.layout_user_vh);
        addItemType(12614, R.layout.story_result_title_vh);
        // the collected and played stories (MyVoiceCollectFragment, MyVoicePlayHistoryFragment) and their play-all rows
        addItemType(2184, R.layout.story_collect_default_item);
        addItemType(2185, R.layout.story_download_header_item);
        addItemType(2193, R.layout.story_download_header_item);
        addItemType(2192, R.layout.story_download_header_item); // the clear-all row of the played videos (MyVideoPlayHistoryFragment)
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The switch is on the holder's view type, not the entry, so each cast below must match
        // the class the screen stored under that type.
        switch (helper.getItemViewType()) {
            case 2184: {
                Story story = ((StoryItem) item).getStory();
                // A null title or nickname is shown as empty text.
                helper.setText(R.id.title, story.getTitle() == null ? "" : story.getTitle());
                helper.setText(R.id.tvName, story.getUserNick() == null ? "" : story.getUserNick());
                break;
            }
            case 2185:
            case 2192:
            case 2193:
                // All three header types show the entry's story name in tvRandom and a clear-all
                // label in tvStart, and both report child clicks. setGone's second argument is the
                // visible flag, so tvStart shows for 2185 and 2192 and is hidden for 2193.
                helper.setText(R.id.tvRandom, ((StoryPlayHistoryData) item).getStoryName());
                helper.setText(R.id.tvStart, "全部清空");
                helper.addOnClickListener(R.id.tvRandom);
                helper.addOnClickListener(R.id.tvStart);
                helper.setGone(R.id.tvStart, helper.getItemViewType() != 2193);
                break;
            case 2178:
            case 2181:
            case 2183: {
                SpecialInfo album = ((AlbumListItem) item).getSpecialInfo();
                bindRow(helper, album.getCover(), album.getTitle(), album.getRecommend());
                break;
            }
            case 2182: { // a collected video (MyVideoCollectFragment)
                VideoInfoReturn.Video video = ((HistoryItem) item).getVideo();
                bindRow(helper, video.getCoverUrl(), video.getTitle(), video.getCateName());
                break;
            }
            case 34962:
            case 1912:
                bindAnchor(helper, ((AnchorItem) item).getAnchor());
                break;
            case 12614:
                helper.setText(R.id.storyResultTitleTv, ((TitleItem) item).getTitle());
                break;
            // Any type without its own case, including 2177, 2179 and 2180, is read as a StoryItem
            // and shows its play-count text as the subtitle.
            default: {
                Story story = ((StoryItem) item).getStory();
                bindRow(helper, story.getCover(), story.getTitle(), story.getPlayCountTxt());
                break;
            }
        }
    }

    /**
     * Static, so it uses only the holder's views. A null title or subtitle becomes empty text, so
     * a recycled row does not keep the previous row's words; an empty or null cover is passed as
     * an empty string.
     */
    static void bindRow(BaseViewHolder helper, String cover, String title, String sub) {
        SimpleDraweeView coverView = helper.getView(R.id.search_cover);
        coverView.setImageURI(TextUtils.isEmpty(cover) ? "" : cover);
        helper.setText(R.id.search_title, title == null ? "" : title);
        helper.setText(R.id.search_sub, sub == null ? "" : sub);
    }

    static void bindAnchor(BaseViewHolder helper, AnchorInfo anchor) {
        LayoutUserVh row = helper.getView(R.id.mLayoutUserVh);
        // A null listener count is passed as 0 so it is never unboxed. The follow button reports
        // as a child click, so the screen handles follow changes.
        row.bind(anchor.getUserId(), anchor.getAvatarUrl(), anchor.getListenerNum() == null ? 0 : anchor.getListenerNum(),
                anchor.getListenerNumTxt(), anchor.getBrief(), anchor.getUserNick(), anchor.getIsFollow());
        helper.addOnClickListener(R.id.vhAttentionTv);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Section titles draw no line under them; every other row does.
        return getItemViewType(position) == 12614;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // On a screen of density 3, 87dp comes to about 261 pixels, which starts the line past the
        // cover; title rows return 0.
        return getItemViewType(position) == 12614 ? 0 : DensityUtil.dip2px(context, 87f);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        // Lines always reach the right edge.
        return 0;
    }
}
