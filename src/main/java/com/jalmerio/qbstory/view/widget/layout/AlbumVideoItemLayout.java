/*
 * A RelativeLayout that wraps the AlbumVideoPlayer child with id video_player and passes play,
 * pause, resume, release and state calls to it. Views are found by id once and kept in a map, so
 * repeated calls skip findViewById. playVideo calls the player's Activity-taking setUp, which
 * creates the orientation helper; releaseVideo can still run before that, because
 * releaseOrientation checks for null.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.i.a.b_2;
import com.obdeno.common.util.AutoPlayUtil;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AlbumVideoItemLayout extends RelativeLayout {
    /**
     * Created on first use. It maps a view id to the view that findViewById returned.
     */
    private HashMap viewCache;

    public AlbumVideoItemLayout(@NotNull Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AlbumVideoItemLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public AlbumVideoItemLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyledAttr) {
        super(context, attrs, defStyledAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * The mask bits pick the defaults. The one-argument constructor passes 6, so bit 2 nulls the
     * attrs and bit 4 zeroes the style. The two-argument constructor passes 4, so only the style
     * becomes 0.
     */
    public AlbumVideoItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A null lookup result is also stored, and get returns null for it, so a missing id is
     * searched again on each call. Entries are never removed, so a view swapped for another with
     * the same id keeps resolving to the first one.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void pauseVideo() {
        // When AutoPlayUtil.isAllowed is false for this context, no call reaches the player.
        if (AutoPlayUtil.isAllowed(getContext())) {
            ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).z();
        }
    }

    /**
     * Passes cacheWithPlay true and an empty title. The activity becomes the owner of the
     * orientation helper and the fullscreen target. The thumb is set after setUp, so setThumb
     * decides smallThumb's visibility from the state that setUp leaves.
     */
    public final void playVideo(@NotNull BaseActivity activity, @NotNull String url, @NotNull String coverUrl) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(coverUrl, "cover");
        ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).setUp(url, true, "", (Activity) activity);
        ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).setThumb(coverUrl);
    }

    /**
     * Removes the player as its own callback, which initViews installed. After this, its
     * onPlayError and onAutoComplete overrides are no longer reached through that callback.
     */
    public final void releaseVideo() {
        ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).releaseOrientation();
        ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).setVideoAllCallBack(null);
        b_2.A();
    }

    public final void startVideo() {
        ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).a();
    }

    public final void resumeVideo() {
        ((AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player)).b();
    }

    /**
     * checkExpressionValueIsNotNull throws if no view with this id exists, instead of failing
     * later on a null.
     */
    public final int getPlayState() {
        AlbumVideoPlayer albumVideoPlayer = (AlbumVideoPlayer) findCachedView(AppIds.ViewIds.video_player);
        Intrinsics.checkExpressionValueIsNotNull(albumVideoPlayer, "video_player");
        return albumVideoPlayer.getCurrentState();
    }
}
