/*
 * Binds one ranking entry, a StoryOrAlbumBean, into a row showing a cover image, a title,
 * recommendation text, an optional length row and an optional badge. setRankData does all of the
 * binding and finds its child views through findCachedView, which keeps each found view in
 * viewCache. The context and story fields have public accessors for other code; setRankData reads
 * only its argument and does not set story.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.AppIds.id;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.util.QbtUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 排行榜
 */
public final class LayoutRankListVh extends LinearLayout {
    /**
     * Maps view ids to the child views that setRankData uses. It is created lazily on the first
     * lookup.
     */
    private HashMap viewCache;
    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return this.context;
    }

    public final void setMContent$app__defaultRelease(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final StoryOrAlbumBean getStory$app__defaultRelease() {
        StoryOrAlbumBean story = this.story;
        return story;
    }

    public final void setStory$app__defaultRelease(@NotNull StoryOrAlbumBean story) {
        this.story = story;
    }

    @NotNull
    public StoryOrAlbumBean story;
    @NotNull
    private Context context;

    private final void initView() {
    }

    /**
     * Each call sets the visibility of the time row and the badge both ways, so a reused row never
     * keeps the state of a previous item.
     */
    public final void setRankData(@NotNull StoryOrAlbumBean item) {
        ((SimpleDraweeView)this.findCachedView(id.sdv_avatar)).setImageURI(item.getCover());
        TextView textView = (TextView)this.findCachedView(id.tv_title);
        textView.setText(item.getTitle());
        textView = (TextView)this.findCachedView(id.tv_recommend);
        textView.setText(item.getRecommend());
        LinearLayout timeLayout;
        // Item type 2 hides the length row. Any other type fills tv_time with getStoryLen and
        // shows the row.
        if (item.getItemType() == 2) {
            timeLayout = (LinearLayout)this.findCachedView(id.ll_time);
            timeLayout.setVisibility(GONE);
        } else {
            TextView timeView = (TextView)this.findCachedView(id.tv_time);
            timeView.setText(item.getStoryLen());
            timeLayout = (LinearLayout)this.findCachedView(id.ll_time);
            timeLayout.setVisibility(VISIBLE);
        }

        int visibility;
        // A nonzero album type shows the badge with the image that QbtUtil picks for that type.
        // Zero hides the badge and leaves its image unchanged.
        if (item.getAlbumType() != 0) {
            visibility = VISIBLE;
            ImageView badgeView = (ImageView)this.findCachedView(id.iv_jiaobiao);
            badgeView.setVisibility(visibility);
            ((ImageView)this.findCachedView(id.iv_jiaobiao)).setImageResource(QbtUtil.INSTANCE.getTypeVipNameLeft(item.getAlbumType()));
        } else {
            visibility = GONE;
            ImageView badgeView = (ImageView)this.findCachedView(id.iv_jiaobiao);
            badgeView.setVisibility(visibility);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initView();
    }

    /**
     * Searches for a child by id once and caches it. A null result is stored, but get then returns
     * null, so the next call searches again.
     */
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public LayoutRankListVh(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutRankListVh(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutRankListVh(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
