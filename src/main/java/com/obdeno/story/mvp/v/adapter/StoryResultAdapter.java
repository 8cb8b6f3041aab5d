/*
 * Binds search result rows of three kinds that share the vh_search_result layout. convert picks
 * the wrapped entity by the holder's view type and hands its cover, name and second line to bind,
 * which fills the three views. Each case casts the item to the class of its type, so a type number
 * must come with its matching wrapper.
 */
package com.obdeno.story.mvp.v.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.StoryResultAlbumData;
import com.obdeno.story.mvp.m.StoryResultData;
import com.obdeno.story.mvp.m.StoryResultTagData;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

/**
 * The search results: a story (12609), a tag (12611) or an album (12612), each a row with its
 * cover, name and a second line (play count, tag text, album recommendation).
 */
public class StoryResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_STORY = 12609;
    public static final int TYPE_TAG = 12611;
    public static final int TYPE_ALBUM = 12612;

    public StoryResultAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_STORY, R.layout.vh_search_result);
        addItemType(TYPE_TAG, R.layout.vh_search_result);
        addItemType(TYPE_ALBUM, R.layout.vh_search_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_STORY: {
                Story story = ((StoryResultData) item).getStory();
                // A null entity skips bind, so the row's views keep whatever they were last given.
                if (story != null) {
                    bind(helper, story.getCover(), story.getTitle(), story.getPlayCountTxt());
                }
                break;
            }
            case TYPE_TAG: {
                StoryResultReturn.Tag tag = ((StoryResultTagData) item).getTag();
                if (tag != null) {
                    bind(helper, tag.getCover(), tag.getTagName(), tag.getTxt());
                }
                break;
            }
            case TYPE_ALBUM: {
                StoryResultReturn.Album album = ((StoryResultAlbumData) item).getAlbum();
                if (album != null) {
                    bind(helper, album.getCover(), album.getTitle(), album.getRecommend());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null title or second line shows as empty text, and a null or empty cover is passed as an
     * empty string. Example: a story with a null cover, the title "A" and a null play count gets
     * an empty image address, "A" and "".
     */
    private void bind(BaseViewHolder helper, String cover, String title, String sub) {
        SimpleDraweeView coverView = helper.getView(R.id.search_cover);
        coverView.setImageURI(TextUtils.isEmpty(cover) ? "" : cover);
        helper.setText(R.id.search_title, title == null ? "" : title);
        helper.setText(R.id.search_sub, sub == null ? "" : sub);
    }
}
