package com.obdeno.story;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;

/**
 * List rows built from the mixed story/album entries of the collection and list screens, and the
 * press feedback of their buttons.
 */
public class AnimUtil {

    /** A story row of the given view type: the entry's item id is the story id. */
    public static StoryItem toStoryItem(TagAlbStoryInfo info, int itemType) {
        Story story = new Story();
        story.setStoryId(info.getItemId());
        story.setVersionId(info.getVersionId());
        story.setTitle(info.getTitle());
        story.setCover(info.getCover());
        story.setPlayCount(info.getPlayCount());
        story.setStoryLen(info.getItemLength());
        StoryItem item = new StoryItem(story);
        item.setItemType(itemType);
        return item;
    }

    /** An album row of the given view type: the entry's item id is the album id. */
    public static AlbumListItem toAlbumItem(TagAlbStoryInfo info, int itemType) {
        SpecialInfo special = new SpecialInfo();
        special.setAlbumId(info.getItemId());
        special.setTitle(info.getTitle());
        special.setCover(info.getCover());
        special.setType(info.getAlbumType());
        special.setBuyUserCount(info.getBuyUserCount());
        special.setPlayCount(info.getPlayCount());
        special.setRecommend(info.getRecommend());
        AlbumListItem item = new AlbumListItem();
        item.setSpecialInfo(special);
        item.setItemType(itemType);
        return item;
    }

    /**
     * Shrinks the view a little and lets it spring back, over duration ms; repeat keeps it
     * pulsing until the view's animation is cleared.
     */
    public static void playClickAnim(Context context, View view, boolean repeat, long duration) {
        if (view == null) {
            return;
        }
        ScaleAnimation anim = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration / 2);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(repeat ? Animation.INFINITE : 1);
        view.startAnimation(anim);
    }
}
